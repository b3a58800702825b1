/*
 * Holds the hobby option data for the edit screen and loads it over HTTP. The private LiveData is
 * built lazily, and building it starts requestOptions, so the first read of options_2 triggers the
 * request. A successful response posts its data to observers through that same LiveData.
 */
package com.galnera.application.ui.index4.personalcenter.edit.hobby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class EditHobbyViewModel() : BaseViewModel() {

    // The first access triggers the request
    private val options: MutableLiveData<OptionsApi.Bean> by lazy {
        MutableLiveData<OptionsApi.Bean>().also {
            requestOptions()
        }
    }
    val options_2: LiveData<OptionsApi.Bean>
        get() = options

    /**
     * Calling this again re-sends the request, and each success replaces the value observers last
     * received.
     */
    fun requestOptions() {
        EasyHttp.post(this).api(OptionsApi())
            .request(object : HttpCallback<HttpBaseData<OptionsApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<OptionsApi.Bean>?) {
                    // A null result leaves any earlier value in place and notifies no one.
                    if (result == null) return
                    options.value = result.data
                }
            })
    }
}
