/*
 * Handles the response to the avatar request: on success it shows the image in R.id.riv, and when
 * the request ends it closes the wait dialog.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.ImageLoader
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class EditAvatarCallback(private val activity: EditInfoActivity, private val avatar:String):
    HttpCallback<HttpBaseData<String>>(activity) {

    override fun onSucceed(result: HttpBaseData<String>?) {
        // The image shown is the avatar string given at construction, not anything read from
        // result.
        ImageLoader.loadHead(
            activity.mContext,
            activity.findViewById(R.id.riv),
            avatar
        )
    }

    override fun onEnd(call: Call?) {
        super.onEnd(call)
        // super.onEnd runs first, then the shared WaitDialog is dismissed.
        WaitDialog.dismiss()
    }
}
