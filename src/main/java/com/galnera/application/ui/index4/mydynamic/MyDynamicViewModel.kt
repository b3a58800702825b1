/*
 * Sends like and delete requests for posts through EasyHttp and hands each successful response to
 * the listener inherited from BaseViewModel. Both requests report with code 1, so a listener fed
 * by both cannot tell them apart by code alone.
 */
package com.galnera.application.ui.index4.mydynamic

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index1.dynamic.like.DianZanApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class MyDynamicViewModel : BaseViewModel() {
    /**
     * Posts the like request for id; no wait dialog is shown, and a failure reaches no listener
     * here.
     */
    fun dianZan(id: Int) {
        EasyHttp.post(this)
            .api(DianZanApi().setParameters(id))
            .request(object : HttpCallback<HttpBaseData<String?>>(this) {
                override fun onSucceed(result: HttpBaseData<String?>?) {
                    if (mOnRequestSucceedListener != null) {
                        mOnRequestSucceedListener.result(1, result)
                    }
                }
            })
    }

    fun del(id: String) {
        // The blocking dialog opens before the request is sent and is closed in onEnd, which runs
        // when the call finishes rather than only on success.
        WaitDialog.show("")
        EasyHttp.post(this)
            .api(MyDynamicDelApi().setParameters(id))
            .request(object : HttpCallback<HttpBaseData<String?>>(this) {
                override fun onSucceed(result: HttpBaseData<String?>?) {
                    // The listener is called only when one is set, so a response that arrives
                    // while it is null is dropped.
                    if (mOnRequestSucceedListener != null) {
                        mOnRequestSucceedListener.result(1, result)
                    }
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })
    }
}
