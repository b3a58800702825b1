/*
 * HTTP callback for the non-real-person avatar request; on success it shows a pop tip saying
 * real-person verification was cancelled.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip

class NoRealPersonCallback(activity: EditInfoActivity) :
    HttpCallback<HttpBaseData<String>>(activity) {
    override fun onSucceed(result: HttpBaseData<String>?) {
        PopTip.show("已修改为非本人头像，真人认证已取消")
    }
}
