/*
 * Holds the topic header for the detail screen and makes its network calls. requestData posts the
 * server's Bean into a LiveData that the activity observes, and dianZan sends a like and calls
 * requestData once it succeeds.
 */
package com.galnera.application.ui.index1.hot.hottopic.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index0.nearby.HelloViewModel
import com.galnera.application.ui.index1.api.HotTopicInfoApi
import com.galnera.application.ui.index1.dynamic.like.DianZanApi
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class TopicDetailViewModel : HelloViewModel() {
    /**
     * Created lazily and exposed only as read-only LiveData through getData.
     */
    private val bean by lazy { MutableLiveData<HotTopicInfoApi.Bean>() }

    fun getData(): LiveData<HotTopicInfoApi.Bean> {
        return bean
    }

    fun requestData(id: Int) {
        EasyHttp.post(this)
            .api(HotTopicInfoApi().setParameters(id))
            .request(object : HttpCallback<HttpBaseData<HotTopicInfoApi.Bean>>(this@TopicDetailViewModel) {
                override fun onSucceed(result: HttpBaseData<HotTopicInfoApi.Bean>?) {
                    // postValue can be called from any thread, and a response without data posts
                    // null.
                    bean.postValue(result?.getData())
                }
            })
    }

    /**
     * 点赞
     */
    fun dianZan(id: Int) {
        EasyHttp.post(this)
            .api(DianZanApi().setParameters(id))
            .request(object : HttpCallback<HttpBaseData<String>>(this@TopicDetailViewModel) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    requestData(id)
                }
            })
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }

}
