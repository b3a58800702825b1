/*
 * Fetches the gift list and hands its data to the inherited file downloader under a fixed label.
 */
package com.galnera.application.ui.index3

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.gift.GiftApi
import com.galnera.application.ui.index4.gift.GiftBean
import com.galnera.application.ui.index4.gift.GiftFilesDownloadViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class Index3ViewModel : GiftFilesDownloadViewModel() {

    fun requestList() {
        EasyHttp.post(this)
            .api(GiftApi())
            .request(object : HttpCallback<HttpBaseData<List<GiftBean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<GiftBean>>?) {
                    // A null result ends quietly; failures fall to HttpCallback's default handling
                    // since onFail is not overridden.
                    if (result == null) {
                        return
                    }
                    downloadVapFiles("首页", result.data)
                }
            })
    }
}
