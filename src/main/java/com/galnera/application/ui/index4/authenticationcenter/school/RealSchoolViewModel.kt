/*
 * Holds school authentication data for a screen and sends school submissions. The info LiveData
 * fills itself by posting RealSchoolInfoApi. request posts a RealSchoolApi and reports success
 * through the inherited listener with id 1.
 */
package com.galnera.application.ui.index4.authenticationcenter.school

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog

import okhttp3.Call

class RealSchoolViewModel : BaseViewModel() {

    /**
     * Building this LiveData calls requestData, so the fetch starts only on the first read of
     * data. Later reads share the same instance and do not fetch again.
     */
    private val bean: MutableLiveData<RealSchoolInfoApi.Bean> by lazy {
        MutableLiveData<RealSchoolInfoApi.Bean>().apply {
            requestData()
        }
    }

    val data: LiveData<RealSchoolInfoApi.Bean>
        get() = bean


    fun requestData() {
        EasyHttp.post(this)
            .api(RealSchoolInfoApi())
            .request(object : HttpCallback<HttpBaseData<RealSchoolInfoApi.Bean>>(this) {

                override fun onSucceed(result: HttpBaseData<RealSchoolInfoApi.Bean>?) {
                    // A null response is ignored, so the last value stays in place.
                    result ?: return
                    bean.value = result.data
                }

            })
    }


    fun request(api: RealSchoolApi) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {

                override fun onSucceed(result: HttpBaseData<String>?) {
                    // A null result shows no tip and does not notify the listener.
                    result ?: return
                    PopTip.show(result.message)
                    mOnRequestSucceedListener?.result(1, "")
                }

                // Runs once the request ends, whether it succeeded or failed, and closes any open
                // WaitDialog.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })
    }


    /**
     * dialogAllowedShow is cleared before the inherited onStart runs, so that call already sees
     * false.
     */
    override fun onStart(call: Call?) {
        dialogAllowedShow = false
        super.onStart(call)
    }

}
