/*
 * Receives the called-list response: successes are posted to the UI thread as a
 * CalledFragmentSucceedRunnable, and failures end both spinners and roll back the page counter.
 */
package com.galnera.application.ui.index3.called

import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class CalledFragmentRequestCallback(private val fragment: CalledFragment) :
    HttpCallback<HttpBaseData<MutableList<CalledApi.Bean>>>(fragment) {

    override fun onSucceed(result: HttpBaseData<MutableList<CalledApi.Bean>>?) {
        fragment.requireActivity().runOnUiThread(CalledFragmentSucceedRunnable(fragment, result))
    }

    override fun onFail(e: Exception?) {
        super.onFail(e)
        // A failed request stops both spinners and undoes a load-more increment.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
        // Only pages above 1 roll back, e.g. a failed load-more from 2 to 3 leaves page at 2,
        // while a failed refresh stays at 1.
        if (fragment.page > 1) fragment.page--
    }
}
