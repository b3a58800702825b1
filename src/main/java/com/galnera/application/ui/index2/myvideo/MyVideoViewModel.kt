/*
 * Deletes one of the user's videos by id with a POST, showing a wait dialog that is closed in
 * onEnd whether or not the call succeeds.
 */
package com.galnera.application.ui.index2.myvideo

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index2.shortvideo.ShortVideoViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class MyVideoViewModel : ShortVideoViewModel() {

    fun del(id: String) {
        WaitDialog.show("")
        EasyHttp.post(this)
            .api(MyVideoDelApi().setParameters(id))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // Success goes to the inherited listener with code 1, so the listener can tell
                    // this result apart from other requests the parent view model reports.
                    mOnRequestSucceedListener?.result(1,result)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })
    }
}
