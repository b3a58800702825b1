/*
 * Adds a like request to the hello-gift view model. On success it passes result code 1 and the
 * response to the listener inherited from HelloViewModel, which LatestFragment treats as a signal
 * to reload its list.
 */
package com.galnera.application.ui.index1.latest

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index0.nearby.HelloViewModel
import com.galnera.application.ui.index1.dynamic.like.DianZanApi
import com.galnera.mylibrary.net.model.HttpBaseData

class LatestViewModel : HelloViewModel() {

    fun dianZan(id: Int) {

        EasyHttp.post(this)
            .api(
                DianZanApi()
                    .setParameters(id)
            )
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(data: HttpBaseData<String>?) {
                    // Only success is forwarded; a failure is left to HttpCallback's default
                    // handling.
                    mOnRequestSucceedListener?.result(1, data)
                }

            })
    }
}
