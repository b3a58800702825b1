/*
 * Loads the current user record over HTTP and publishes it through a read-only LiveData that the
 * activity both observes and reads in its click handlers.
 */
package com.galnera.application.ui.index4.authenticationcenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class AuthenticationCenterViewModel : BaseViewModel() {

    private val userBean: MutableLiveData<UserBean> by lazy { MutableLiveData<UserBean>() }

    val data: LiveData<UserBean> get() = userBean

    /**
     * On success the response's data replaces the current value; on failure nothing is published,
     * so observers keep the previous record.
     */
    fun requestData() {
        EasyHttp.post(this).api(UserInfoApi())
            .request(object : OnHttpListener<HttpBaseData<UserBean>> {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    userBean.value = result?.data
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    override fun onStart(call: Call) {
        // Set before calling super so the base start handling already sees dialogAllowedShow as
        // false for this request.
        dialogAllowedShow = false
        super.onStart(call)
    }
}
