/*
 * Fetches the current user's profile through UserInfoApi and publishes it as read-only LiveData.
 * On success it also stores the same bean as the application-wide user and then refreshes the IM
 * user info, so screens and the IM layer see one profile. The ViewModel passes itself as the
 * request's owner and listener, which is why it extends HelloViewModel.
 */
package com.galnera.application.ui.index0.viewme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index0.nearby.HelloViewModel
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.application.utils.tim.MyIMUtils
import com.galnera.mylibrary.net.model.HttpBaseData

import okhttp3.Call

class ViewMeViewModel : HelloViewModel() {

    /**
     * Private mutable holder, exposed only through the read-only data getter below, so only
     * requestData can change it.
     */
    private val userBean: MutableLiveData<UserBean> by lazy {
        MutableLiveData<UserBean>()
    }
    val data: LiveData<UserBean>
        get() = userBean

    fun requestData() {
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    // A null result returns early, leaving both the LiveData and the global user
                    // as they were.
                    if (null == result) {
                        return
                    }
                    userBean.value = result.data
                    // setValue is synchronous, so reading userBean.value here gives the bean just
                    // set, and the global copy matches what observers receive.
                    MyApplication.getInstance().userBean = userBean.value
                    // Runs only after both copies of the user are updated.
                    MyIMUtils.updateIMUserInfo()
                }
            })
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }
}
