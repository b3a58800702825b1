/*
 * Loads settings data and version-upgrade data through two separate POST requests, each sent only
 * when its request method is called. Each success callback unwraps the response's data field into
 * its own private MutableLiveData, which callers observe through a read-only LiveData getter. The
 * two streams share no state and can be requested in any order.
 */
package com.galnera.application.ui.index4.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

import okhttp3.Call

class SettingViewModel : BaseViewModel() {

    private val bean by lazy { MutableLiveData<SettingApi.Bean>() }

    val data : LiveData<SettingApi.Bean> get() = bean
    fun requestData() {
        EasyHttp.post(this).api(SettingApi())
            .request(object : HttpCallback<HttpBaseData<SettingApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<SettingApi.Bean>?) {
                    // A null response returns early, so observers keep the last value they saw.
                    if (result == null) return
                    bean.value = result.data
                }
            })
    }

    private val versionBean by lazy { MutableLiveData<VersionUpgradeApi.Bean>() }

    val versionData : LiveData<VersionUpgradeApi.Bean> get() = versionBean
    fun requestVersionData() {
        EasyHttp.post(this).api(VersionUpgradeApi())
            .request(object : HttpCallback<HttpBaseData<VersionUpgradeApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<VersionUpgradeApi.Bean>?) {
                    if (result == null) return
                    versionBean.value = result.data
                }
            })
    }

    /**
     * The view model is passed to each HttpCallback, so request start events can reach this hook.
     * Here it only defers to the base class.
     */
    override fun onStart(call: Call?) {
        super.onStart(call)

    }
}
