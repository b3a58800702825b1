package com.galnera.application.ui.index4.setting.accountsecurity.alipaybind

import androidx.lifecycle.MutableLiveData
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.PopTip

/**
 * Answers AlipayBindApi: shows the server's message and reports code 1 (bound) to the screen.
 */
fun alipayBindListener(model: AlipayBindViewModel) = object : HttpCallback<HttpBaseData<String>>(model) {
    override fun onSucceed(result: HttpBaseData<String>?) {
        // A null result reports nothing, so the screen never gets code 1 without a reply.
        result ?: return
        PopTip.show(result.message)
        model.mOnRequestSucceedListener?.result(1, result.data)
    }
}

/**
 * Answers AlipayInfoApi: puts the bound account (null when none) into the model's getAlipayInfo().
 */
fun alipayInfoListener(model: AlipayBindViewModel) = object : HttpCallback<HttpBaseData<AlipayInfoApi.Bean>>(model) {
    override fun onSucceed(result: HttpBaseData<AlipayInfoApi.Bean>?) {
        // A null result leaves the LiveData untouched, while null data is stored as "no account".
        // The cast needs getAlipayInfo() to return a MutableLiveData.
        result ?: return
        (model.getAlipayInfo() as MutableLiveData<AlipayInfoApi.Bean?>).value = result.data
    }
}
