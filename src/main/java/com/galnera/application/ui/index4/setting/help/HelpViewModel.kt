/*
 * Fetches the support agent list and publishes it through read-only LiveData, which HelpActivity
 * observes and picks from when it starts a chat. It also registers each agent's id with the
 * application.
 */
package com.galnera.application.ui.index4.setting.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

open class HelpViewModel : BaseViewModel() {
    /**
     * The LiveData is created on first use with no value, so getKeFuList().value is null until a
     * response arrives.
     */
    private val kefuList: MutableLiveData<MutableList<KeFuListApi.Bean>> by lazy {
        MutableLiveData<MutableList<KeFuListApi.Bean>>()
    }
    public fun getKeFuList(): LiveData<MutableList<KeFuListApi.Bean>> {
        return kefuList
    }
    fun requestKeFuList() {
        EasyHttp.post(this)
            .api(KeFuListApi().setParameters(1).setType(0))
            .request(object : HttpCallback<HttpBaseData<MutableList<KeFuListApi.Bean>>>(this){
                override fun onSucceed(result: HttpBaseData<MutableList<KeFuListApi.Bean>>?) {
                    try {
                        // The value is set even when data is null, so active observers are still
                        // notified and HelpActivity's wait dialog closes.
                        kefuList.value = result?.data
                        kefuList.value?.let {
                            for (kefu in it) {
                                // Registration happens on every successful response, so calling
                                // requestKeFuList again passes the same ids again.
                                MyApplication.getInstance().AddToKeFuList(kefu.id.toString())
                            }
                        }
                    } catch (e: Exception) {
                        // An exception from publishing or registering is only printed, and the
                        // LiveData may already hold the new list by then.
                        e.printStackTrace()
                    }
                }
            })
    }
}
