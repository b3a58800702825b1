/*
 * Holds the user record for the greeting screen and sends the text and voice changes to the
 * server. Fetches post the record to a LiveData; updates leave it alone and report success through
 * the base listener, with code 1 for text and 2 for voice, and the screen fetches again in
 * response.
 */
package com.galnera.application.ui.index4.zhaohu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.personalcenter.edit.voice.Voice2Api
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class ZhaoHuViewModel() : BaseViewModel() {

    /**
     * Writable only here; the screen observes it through userBean_2.
     */
    private val userBean: MutableLiveData<UserBean> by lazy { MutableLiveData<UserBean>() }
    val userBean_2: LiveData<UserBean> get() = userBean

    override fun onStart(call: Call) {
        // Set before the base onStart runs, so that call sees it false for every request.
        dialogAllowedShow = false
        super.onStart(call)
    }

    fun getMyUserInfo() {
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    // A missing response or data field is posted as null.
                    userBean.value = result?.data
                }
            })
    }

    fun setGreetVoice(greet_voice: String) {

        EasyHttp.post(this)
            .api(Voice2Api().setParameters(greet_voice))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // Code 2 marks a voice update; when no listener is set, the result is dropped.
                    mOnRequestSucceedListener?.result(2, result)
                }
            })

    }

    fun setGreetText(greet_chat: String) {

        EasyHttp.post(this)
            .api(ZhaoHuApi().setParameters(greet_chat))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // Code 1 marks a text update; when no listener is set, the result is dropped.
                    mOnRequestSucceedListener?.result(1, result)
                }
            })

    }

}
