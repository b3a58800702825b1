/*
 * Holds a lazily started hot-topic request: the first read of `items` through `getItems` or
 * `items_2` creates the LiveData and calls `requestList`, whose success callback writes the
 * returned list into that same LiveData.
 */
package com.galnera.application.ui.index1.publish

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index1.api.HotTopicApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class PublishViewModel : BaseViewModel() {


    /**
     * Creating this LiveData is what starts the request, so nothing is fetched until an observer
     * first reads `getItems` or `items_2`.
     */
    private val items by lazy {
        val data = MutableLiveData<List<HotTopicApi.Bean>>()
        requestList()
        data
    }

    fun getItems(): LiveData<List<HotTopicApi.Bean>> = items
    val items_2: LiveData<List<HotTopicApi.Bean>> get() = getItems()

    fun requestList() {
        EasyHttp.post(this)
            .api(HotTopicApi().setParameters(1))
            .request(object : HttpCallback<HttpBaseData<List<HotTopicApi.Bean>>>(this) {
                override fun onSucceed(data: HttpBaseData<List<HotTopicApi.Bean>>?) {
                    // A null response leaves the current list value unchanged.
                    data ?: return
                    items.value=data.data
                }
            })
    }


}
