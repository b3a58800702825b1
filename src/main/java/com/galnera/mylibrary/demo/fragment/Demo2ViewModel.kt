/*
 * Holds the list shown by Demo2Fragment and fills it from a POST request built by Demo2Api. The
 * LiveData is created lazily, so the first getItems() call starts the first request. Later
 * refreshes call requestList directly.
 */
package com.galnera.mylibrary.demo.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import okhttp3.Call

class Demo2ViewModel : BaseViewModel() {

    private  val items: MutableLiveData<List<Demo2Api.Bean>> by lazy {
        MutableLiveData<List<Demo2Api.Bean>>().also {
            // 请求数据
            requestList()
        }
    }

    fun getItems(): LiveData<List<Demo2Api.Bean>> {
        return items
    }


    fun requestList(){
        EasyHttp.post(this)
            .api(Demo2Api().setParameters(-1, -1))
            .request(object : HttpCallback<Demo2Api.Data>(this) {
                override fun onStart(call: Call?) {
                }

                // A null response or a null data field sets the list to null, and the fragment
                // then passes that null to the adapter.
                override fun onSucceed(data: Demo2Api.Data?) {
                    //请求已成功
                    items.value = data?.data
                }
                // Failures leave the old list in place and notify observers with it again.
                override fun onFail(e: Exception?) {
                    //请求已失败
                    items.value = items.value
                }
            })
    }

}
