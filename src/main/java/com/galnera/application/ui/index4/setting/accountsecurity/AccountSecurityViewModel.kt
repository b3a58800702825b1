/*
 * Holds the account flags for AccountSecurityActivity and sends the fetch and bind requests
 * through EasyHttp. requestData publishes the fetched Bean through data, while wxBind and
 * alipayBind report success to the registered listener with type 1. The activity answers that type
 * by fetching again.
 */
package com.galnera.application.ui.index4.setting.accountsecurity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.setting.SettingApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class AccountSecurityViewModel : BaseViewModel() {

    private val bean: MutableLiveData<SettingApi.Bean> by lazy {
        MutableLiveData<SettingApi.Bean>()
    }

    /**
     * Read-only view of bean, so only this class can publish values.
     */
    val data: LiveData<SettingApi.Bean>
        get() = bean

    fun requestData() {
        EasyHttp.post(this)
            .api(SettingApi())
            .request(object : HttpCallback<HttpBaseData<SettingApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<SettingApi.Bean>?) {
                    // A null result leaves the previous Bean in place, so observers keep showing
                    // the old flags.
                    if (result == null) return
                    bean.value = result.data
                }
            })
    }

    fun wxBind(wechat_openid: String) {
        EasyHttp.post(this)
            .api(WxBindApi().setParameters(wechat_openid))
            .request(object : HttpCallback<HttpBaseData<Any?>>(this) {
                override fun onSucceed(result: HttpBaseData<Any?>?) {
                    if (result == null) return
                    // If no listener is registered the success is dropped; type 1 is the code the
                    // activity checks before refetching.
                    mOnRequestSucceedListener?.result(1, result)
                }
            })
    }

    fun alipayBind(auth_code: String) {
        EasyHttp.post(this)
            .api(BindAlipayAccountApi().setParameters(auth_code))
            .request(object : HttpCallback<HttpBaseData<Any?>>(this) {
                override fun onSucceed(result: HttpBaseData<Any?>?) {
                    if (result == null) return
                    mOnRequestSucceedListener?.result(1, result)
                }
            })
    }

    /**
     * Clears dialogAllowedShow before the base onStart runs, so the base class sees it false for
     * every request this view model starts.
     */
    override fun onStart(call: Call?) {
        dialogAllowedShow = false
        super.onStart(call)
    }
}
