/*
 * Runs the two network requests behind phone binding and reports each success to the listener the
 * activity registers. The bind request reports status 1 and the SMS code request reports status 2.
 * Each one shows the response message first and then passes the response data along.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.mobilebind

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.login.api.SmsCodeApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import okhttp3.Call

class MobileBindViewModel : BaseViewModel() {

    fun mobileBind(mobile: String, captcha: String) {
        EasyHttp.post(this)
            .api(MobileBindApi().setParameters(mobile, captcha))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // A null body stops here before any tip or callback, so the activity neither
                    // closes nor starts its countdown.
                    result ?: return
                    val data = result.data
                    PopTip.show(result.message)
                    mOnRequestSucceedListener?.result(1, data)
                }
            })
    }


    /**
     * The event string goes to SmsCodeApi unchanged. The activity passes "mobilelogin".
     */
    fun senCode(mobile: String, event: String) {
        EasyHttp.post(this)
            .api(SmsCodeApi().setParameters(mobile, event))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    result ?: return
                    PopTip.show(result.message)
                    // status 2 starts the resend countdown
                    mOnRequestSucceedListener?.result(2, result.data)
                }
            })
    }

    override fun onStart(call: Call?) {
        // Set before super.onStart runs, so the base class already sees it as false when the
        // request starts.
        dialogAllowedShow = false
        super.onStart(call)
    }
}
