package com.galnera.application.ui.index3.called

import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.net.model.HttpBaseData

internal class CalledFragmentRequestCallback(private val fragment: CalledFragment) :
    HttpCallback<HttpBaseData<MutableList<CalledApi.Bean>>>(fragment) {

    override fun onSucceed(result: HttpBaseData<MutableList<CalledApi.Bean>>?) {
        // Results are applied on the UI thread because the runnable touches views and the adapter.
        fragment.requireActivity().runOnUiThread(CalledFragmentSucceedRunnable(fragment, result))
    }
}
