/*
 * Holds the report-type list for observers. The first read of items creates the LiveData and posts
 * ReportTypeApi, and a successful response fills it.
 */
package com.galnera.application.ui.index4.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class ReportViewModel : BaseViewModel() {
    /**
     * The request starts inside the lazy block, so simply observing items triggers the load. The
     * asynchronous callback then assigns to this same instance once initialisation has returned.
     */
    private val _items: MutableLiveData<List<ReportTypeApi.Bean>> by lazy {
        val data = MutableLiveData<List<ReportTypeApi.Bean>>()
        requestList()
        return@lazy data
    }
    val items: LiveData<List<ReportTypeApi.Bean>> get() = _items;


    fun requestList() {
        EasyHttp.post(this)
                .api(ReportTypeApi())
                .request(object : HttpCallback<HttpBaseData<List<ReportTypeApi.Bean>>>(this) {
                    override fun onSucceed(result: HttpBaseData<List<ReportTypeApi.Bean>>?) {
                        // A null response leaves the previous value unchanged.
                        if (result==null)return

                        _items.value=result.data

                    }

                })

    }

}
