/*
 * Closes EditInfoActivity when the save request succeeds, and dismisses the wait dialog when the
 * request ends.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class EditInfoCallback(
    private val activity: EditInfoActivity
):
    HttpCallback<HttpBaseData<String>>(activity) {

    override fun onSucceed(result: HttpBaseData<String>?) {
        activity.finish()
    }

    override fun onEnd(call: Call?) {
        // The base class's end handling runs before the WaitDialog is dismissed.
        super.onEnd(call)
        WaitDialog.dismiss()
    }
}
