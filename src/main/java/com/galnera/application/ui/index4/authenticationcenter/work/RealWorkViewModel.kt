/*
 * Holds work authentication data for RealWorkActivity and sends its submission. The info LiveData
 * fetches RealWorkInfoApi the first time the activity observes it. request posts the RealWorkApi
 * built after upload and reports success to the activity with id 1.
 */
package com.galnera.application.ui.index4.authenticationcenter.work

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog

import okhttp3.Call

class RealWorkViewModel : BaseViewModel() {

    /**
     * requestData runs as this LiveData is created, so the fetch happens once, on the first read
     * of data. After that, only an explicit call to requestData fetches again.
     */
    private val bean: MutableLiveData<RealWorkInfoApi.Bean> by lazy {
        MutableLiveData<RealWorkInfoApi.Bean>().apply {
            requestData()
        }
    }

    val data: LiveData<RealWorkInfoApi.Bean>
        get() = bean


    fun requestData() {
        EasyHttp.post(this)
            .api(RealWorkInfoApi())
            .request(object : HttpCallback<HttpBaseData<RealWorkInfoApi.Bean>>(this) {

                override fun onSucceed(result: HttpBaseData<RealWorkInfoApi.Bean>?) {
                    // A null response is skipped, leaving the observer's last value unchanged.
                    result ?: return
                    bean.value = result.data
                }

            })
    }


    fun request(api: RealWorkApi) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {

                override fun onSucceed(result: HttpBaseData<String>?) {
                    // Without a result, no tip is shown and the listener is not called, so the
                    // activity stays open.
                    result ?: return
                    PopTip.show(result.message)
                    mOnRequestSucceedListener?.result(1, "")
                }

                // Closes the WaitDialog that allFileUploadSuccess opened, on both success and
                // failure.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })
    }

    /**
     * The flag is set false before the inherited onStart runs.
     */
    override fun onStart(call: Call?) {
        dialogAllowedShow = false
        super.onStart(call)
    }

}
