/*
 * Loads one day's summary by posting DailyDataApi and exposes it read-only through data_2, which
 * is backed by the private mutable data.
 */
package com.galnera.application.ui.index4.dailydata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * The earnings summary of the chosen day, in data_2.
 */
class DailyDataViewModel : BaseViewModel() {

    private val data = MutableLiveData<DailyDataApi.Bean>()
    val data_2: LiveData<DailyDataApi.Bean> get() = data

    fun requestData(day: String) {
        EasyHttp.post(this)
            .api(DailyDataApi().setParameters(day))
            .request(object : HttpCallback<HttpBaseData<DailyDataApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<DailyDataApi.Bean>?) {
                    // The elvis return skips the update when the reply or its data is null, so
                    // observers keep the previous value.
                    data.value = result?.data ?: return
                }
            })
    }
}
