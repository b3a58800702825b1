package com.galnera.application.ui.index4.setting.accountsecurity.accountdelete

import com.galnera.application.MyApplication
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.PopTip

/**
 * Answers AccountDeleteApi for the confirm screen: once the server has closed the account the user is signed
 * out (back to login); a refusal shows its message.
 */
fun accountDeleteListener(activity: AccountDeleteCfmActivity): OnHttpListener<HttpBaseData<Any?>> =
    object : HttpCallback<HttpBaseData<Any?>>(activity) {
        // result is not read: reaching onSucceed alone is taken to mean the account was closed,
        // and the user is then logged out.
        override fun onSucceed(result: HttpBaseData<Any?>?) {
            PopTip.show("账号已注销")
            MyApplication.getInstance().logout()
        }

        override fun onFail(e: Exception?) {
            // Falls back to a fixed text when the exception carries no message.
            PopTip.show(e?.message ?: "注销失败")
        }
    }
