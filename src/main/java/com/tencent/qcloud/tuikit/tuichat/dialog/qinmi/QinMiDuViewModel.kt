/*
 * Loads one user's level data with an EasyHttp POST and publishes it as read-only LiveData. The
 * dialog observes data and calls requestData on each resume.
 */
package com.tencent.qcloud.tuikit.tuichat.dialog.qinmi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class QinMiDuViewModel:BaseViewModel() {
    /**
     * Mutable only inside the view model; data exposes the same instance as LiveData.
     */
    private val bean: MutableLiveData<QinMiDuApi.Bean> by lazy {
        MutableLiveData<QinMiDuApi.Bean>()
    }
    val data: LiveData<QinMiDuApi.Bean>
        get() = bean

    fun requestData(user_id:String) {
        EasyHttp.post(this)
            .api(QinMiDuApi().setParameters(user_id))
            .request(object : HttpCallback<HttpBaseData<QinMiDuApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<QinMiDuApi.Bean>?) {
                    // A null response body leaves the last published value unchanged.
                    if (result == null) {
                        return
                    }
                    // result.data can itself be null, which the dialog's observer skips.
                    bean.value=result.data
                }
            })
    }
}
