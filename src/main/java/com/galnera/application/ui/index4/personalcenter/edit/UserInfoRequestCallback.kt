package com.galnera.application.ui.index4.personalcenter.edit

import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.net.model.HttpBaseData

/**
 * Puts the signed-in user's profile into the edit screen's model, which prefills the rows from it.
 */
class UserInfoRequestCallback(private val model: EditInfoViewModel) :
    HttpCallback<HttpBaseData<UserBean>>(model) {
    override fun onSucceed(result: HttpBaseData<UserBean>?) {
        // A null reply keeps what the screen already shows.
        if (result == null) {
            return
        }
        // result.data is set as is, so a reply without data still gives observers null.
        model.userBean.value = result.data
    }
}
