/*
 * Receives a friend-list response for one list type: successes are posted to the UI thread as a
 * FriendFragmentSucceedRunnable carrying that type, and failures stop both spinners and roll the
 * page counter back.
 */
package com.galnera.application.ui.index3.friend

import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class FriendFragmentRequestCallback(fragment: FriendFragment, private val type: Int) :
    HttpCallback<HttpBaseData<MutableList<FriendApi.Bean>>>(fragment) {
    private val fragment: FriendFragment = fragment

    override fun onSucceed(result: HttpBaseData<MutableList<FriendApi.Bean>>?) {
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // posts it.
        fragment.requireActivity().runOnUiThread(
            FriendFragmentSucceedRunnable(
                fragment,
                result,
                type
            )
        )
    }

    override fun onFail(e: Exception?) {
        super.onFail(e)
        // A failed request stops both spinners and undoes a load-more increment.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
        if (fragment.page > 1) fragment.page--
    }
}
