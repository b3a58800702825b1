/*
 * Fetches about-us data with one POST request and exposes it as read-only LiveData. Reading data
 * for the first time creates the holder and starts the request, so observing is enough to trigger
 * the load.
 */
package com.galnera.application.ui.index4.setting.aboutus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

import okhttp3.Call

class AboutUsViewModel : BaseViewModel() {

    // The first access starts loading the data
    private val bean by lazy {
        MutableLiveData<AboutUsApi.Bean>().apply {
            requestData()
        }
    }

    val data : LiveData<AboutUsApi.Bean> get() = bean
    /**
     * This can also be called again to refresh, since each call sends a new request.
     */
    fun requestData() {
        EasyHttp.post(this).api(AboutUsApi())
            .request(object : HttpCallback<HttpBaseData<AboutUsApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<AboutUsApi.Bean>?) {
                    // A null response leaves the current value unchanged.
                    if (result == null) return
                    bean.value = result.data
                }
            })
    }

    override fun onStart(call: Call?) {
        super.onStart(call)

    }
}
