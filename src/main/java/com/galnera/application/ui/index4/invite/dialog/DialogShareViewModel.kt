/*
 * Holds the invite image URLs for DialogShare, fetched by a POST of InviteBannerApi the first time
 * the list is read.
 */
package com.galnera.application.ui.index4.invite.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.invite.InviteBannerApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class DialogShareViewModel : BaseViewModel() {

    /**
     * Lazy, so the request only starts on first access; the callback fills this same LiveData
     * later.
     */
    private val items: MutableLiveData<List<String>> by lazy {
        val data = MutableLiveData<List<String>>()
        requestList()
        data
    }

    val items_2: LiveData<List<String>>
        get() = items

    fun requestList() {
        EasyHttp.post(this)
            .api(InviteBannerApi())
            .request(object : HttpCallback<HttpBaseData<List<String>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<String>>?) {
                    // A null result leaves the list unset, so observers receive nothing.
                    if (result == null) return
                    items.value = result.data
                }
            })
    }


}
