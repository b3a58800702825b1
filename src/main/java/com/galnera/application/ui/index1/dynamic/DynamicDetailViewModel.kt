/*
 * Loads one post's detail by id into read-only LiveData and sends dianZan requests for a post id.
 * The ViewModel is the owner and listener of both requests. The detail result reaches observers
 * through data. dianZan success is reported only through the inherited mOnRequestSucceedListener
 * with code 2.
 */
package com.galnera.application.ui.index1.dynamic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index0.nearby.HelloViewModel
import com.galnera.application.ui.index1.dynamic.like.DianZanApi
import com.galnera.mylibrary.net.model.HttpBaseData

import okhttp3.Call

class DynamicDetailViewModel:HelloViewModel() {
    private val bean: MutableLiveData<DynamicDetailApi.Bean> by lazy {
        MutableLiveData<DynamicDetailApi.Bean>()
    }
    val data: LiveData<DynamicDetailApi.Bean>
        get() = bean

    /**
     * Unlike ViewMeViewModel, a null result isn't skipped: observers receive null.
     */
    fun requestData(id:Int) {
        EasyHttp.post(this)
            .api(DynamicDetailApi().setParameters(id))
            .request(object : HttpCallback<HttpBaseData<DynamicDetailApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<DynamicDetailApi.Bean>?) {
                    bean.value = result?.data
                }
            })
    }

    /**
     * The response body is ignored; success only triggers the listener callback.
     */
    fun dianZan(id:Int){
        EasyHttp.post(this)
            .api(DianZanApi().setParameters(id))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // Code 2 with an empty message is the signal listeners receive for this
                    // request.
                    mOnRequestSucceedListener.result(2,"")
                }
            })
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }
}
