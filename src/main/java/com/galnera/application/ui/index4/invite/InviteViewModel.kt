/*
 * Holds the invite screen's invite stats, user info and settings, each as a private lazy
 * MutableLiveData behind a read-only *_2 getter. Creating a LiveData runs its request, so the
 * first read of a getter starts the fetch, and later reads reuse the same instance without
 * fetching again. On success the callback writes result.data into the LiveData, while a null
 * result leaves it unchanged. Calling requestInviteBean, requestUserBean or requestSettingBean
 * again fetches fresh data into the same LiveData.
 */
package com.galnera.application.ui.index4.invite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.setting.SettingApi
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class InviteViewModel : BaseViewModel() {
    /**
     * 邀请数据，查询接口
     */
    private val inviteBean: MutableLiveData<InviteApi.Bean> by lazy {
        // also starts the request while the lazy value is being built; the response arrives later
        // through the callback and sets inviteBean.value.
        MutableLiveData<InviteApi.Bean>().also {
            requestInviteBean()
        }
    }

    /**
     * Returns the lazy property itself, so reading it is what triggers requestInviteBean.
     */
    val inviteBean_2: LiveData<InviteApi.Bean>
        get() = inviteBean

    fun requestInviteBean() {
        EasyHttp.post(this)
            .api(InviteApi())
            .request(object : HttpCallback<HttpBaseData<InviteApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<InviteApi.Bean>?) {
                    // Only a null wrapper is skipped; a null data field is still assigned to the
                    // LiveData.
                    if (result == null) return
                    inviteBean.value = result.data
                }
            })
    }

    /**
     * 邀请码
     */
    private val userBean: MutableLiveData<UserBean> by lazy {
        MutableLiveData<UserBean>().also {
            requestUserBean()
        }
    }

    val userBean_2: LiveData<UserBean>
        get() = userBean

    fun requestUserBean() {
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    if (result == null) return
                    userBean.value = result.data
                }
            })
    }

    /**
     * 设置数据
     */
    private val settingBean: MutableLiveData<SettingApi.Bean> by lazy {
        MutableLiveData<SettingApi.Bean>().also {
            requestSettingBean()
        }
    }

    val settingBean_2: LiveData<SettingApi.Bean>
        get() = settingBean

    fun requestSettingBean() {
        EasyHttp.post(this)
            .api(SettingApi())
            .request(object : HttpCallback<HttpBaseData<SettingApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<SettingApi.Bean>?) {
                    if (result == null) return
                    settingBean.value = result.data
                }
            })
    }

    override fun onStart(call: Call) {
        super.onStart(call)
    }
}
