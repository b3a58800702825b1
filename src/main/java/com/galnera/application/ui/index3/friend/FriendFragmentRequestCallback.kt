package com.galnera.application.ui.index3.friend

import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.net.model.HttpBaseData

/**
 * Carries the request type so the result goes to the adapter matching the request that was sent.
 */
internal class FriendFragmentRequestCallback(fragment: FriendFragment, private val type: Int) :
    HttpCallback<HttpBaseData<MutableList<FriendApi.Bean>>>(fragment) {
    private val fragment: FriendFragment = fragment

    override fun onSucceed(result: HttpBaseData<MutableList<FriendApi.Bean>>?) {
        // Adapter and view updates must happen on the UI thread, so the work is posted there.
        fragment.requireActivity().runOnUiThread(
            FriendFragmentSucceedRunnable(
                fragment,
                result,
                type
            )
        )
    }
}
