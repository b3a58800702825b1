/*
 * A lazily built MutableLiveData is handed out as read-only LiveData and filled by an EasyHttp
 * request that is bound to this view model's lifecycle. The callback is given the view model as
 * its listener.
 */
package com.galnera.mylibrary.demo.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback

/**
 * Loads the demo page's app information once, when [data] is first read.
 */
class DemoViewModel : BaseViewModel() {

    class DemoApi : IRequestApi {
        override fun getApi(): String = "api/demo/info"
    }

    class Bean {
        var apkName: String? = null
        var desc: String? = null
    }

    /**
     * Because the delegate is lazy, every later read returns the same LiveData and does not send a
     * new request.
     */
    val data: LiveData<Bean> by lazy {
        MutableLiveData<Bean>().also { live ->
            EasyHttp.post(this)
                .api(DemoApi())
                .request(object : HttpCallback<HttpBaseData<Bean>>(this) {
                    override fun onSucceed(result: HttpBaseData<Bean>?) {
                        // A null answer, or an answer without data, sets the value to null, so
                        // observers are still called.
                        live.value = result?.data
                    }
                })
        }
    }
}
