/*
 * Serves the hot page's banner list and hot-topic list as read-only LiveData. Each list's
 * MutableLiveData is created lazily on the first read of its public getter. That first read also
 * fires the matching request, and a successful request writes its data into that MutableLiveData.
 * dianZan sends a request for one id and reports success through the inherited
 * mOnRequestSucceedListener.
 */
package com.galnera.application.ui.index1.hot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index0.api.BannerApi
import com.galnera.application.ui.index0.nearby.HelloViewModel
import com.galnera.application.ui.index1.api.HotTopicApi
import com.galnera.application.ui.index1.dynamic.like.DianZanApi
import com.galnera.mylibrary.net.model.HttpBaseData

class HotViewModel : HelloViewModel() {

    /**
     * Because of by lazy, the request inside apply runs once, on first access. Later refreshes
     * need an explicit requestBanner call.
     */
    private val bannerList by lazy {
        MutableLiveData<List<BannerApi.Bean>>().apply {
            requestBanner()
        }
    }

    val bannerList_2: LiveData<List<BannerApi.Bean>>
        get() = bannerList

    private val hotTopicList by lazy {
        MutableLiveData<List<HotTopicApi.Bean>>().apply {
            requestHotTopicList()
        }
    }

    val hotTopicList_2: LiveData<List<HotTopicApi.Bean>>
        get() = hotTopicList

    fun requestBanner() {
        EasyHttp.post(this)
            .api(BannerApi().setParameters(1))
            .request(object : HttpCallback<HttpBaseData<MutableList<BannerApi.Bean>>>(this@HotViewModel) {
                    override fun onSucceed(result: HttpBaseData<MutableList<BannerApi.Bean>>?) {
                        // A null result keeps the previous value. A non-null result whose data is
                        // null is still written, so observers receive null.
                        if (result == null) {
                            return
                        }
                        // This reads bannerList again from inside the callback. That relies on the
                        // response arriving after the lazy initializer has returned.
                        bannerList.value = result.data
                    }
                })
    }


    fun requestHotTopicList() {
        EasyHttp.post(this)
            .api(HotTopicApi().setParameters(1))
            .request(object : HttpCallback<HttpBaseData<MutableList<HotTopicApi.Bean>>>(this@HotViewModel) {
                    override fun onSucceed(result: HttpBaseData<MutableList<HotTopicApi.Bean>>?) {
                        if (result == null) {
                            return
                        }
                        // The data is written the same way as the banner list, and observers of
                        // hotTopicList_2 receive it directly.
                        hotTopicList.value = result.data
                    }
                })
    }

    fun dianZan(id :Int){
        EasyHttp.post(this@HotViewModel)
            .api(DianZanApi().setParameters(id))
            .request(object : HttpCallback<HttpBaseData<String>>(this@HotViewModel) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // With no listener set, the response is dropped. Code 1 tells the listener
                    // which request finished, and result may be null.
                    if (mOnRequestSucceedListener != null) {
                        mOnRequestSucceedListener?.result(1, result)
                    }
                }
            })
    }


}
