/*
 * Holds the real-name screen's data and sends its two POST requests. The stored info loads once,
 * when the data is first accessed. The submit call shows the server's message and reports success
 * to the activity through the inherited listener with flag 1.
 */
package com.galnera.application.ui.index4.authenticationcenter.realname

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import okhttp3.Call

class RealNameViewModel : BaseViewModel() {

    // First access to the data starts loading the stored info
    private val bean by lazy {
        MutableLiveData<RealNameInfoApi.Bean>().apply {
            // The fetch's callback writes back through bean. It runs after this lazy initializer
            // returns, so bean is set by then.
            requestData()
        }
    }

    fun getData(): LiveData<RealNameInfoApi.Bean> {
        return bean;
    }

    fun requestData() {
        EasyHttp.post(this)
            .api(RealNameInfoApi())
            .request(object : HttpCallback<HttpBaseData<RealNameInfoApi.Bean>>(this) {

                override fun onSucceed(result: HttpBaseData<RealNameInfoApi.Bean>?) {
                    if (result == null)
                        return
                    // A null data field is posted as null; the activity's observer treats that as
                    // empty fields.
                    bean.value = result.data
                }
            })
    }

    /**
     * The name parameter carries the real name typed by the user, not a display name.
     */
    fun request(nickname: String, idcard: String) {
        EasyHttp.post(this)
            .api(RealNameApi().setParameters(nickname, idcard))
            .request(object : HttpCallback<HttpBaseData<RealNameApi.Bean>>(this) {

                override fun onSucceed(result: HttpBaseData<RealNameApi.Bean>?) {
                    if (result == null)
                        return
                    PopTip.show(result.message)
                    // Only the success callback is overridden here, so a failed submit never calls
                    // the listener and the screen stays open.
                    mOnRequestSucceedListener?.result(1, "")
                }
            })
    }

    override fun onStart(call: Call?) {
        // The flag is set before super.onStart, so it is already off when the base class handles
        // the start of each request.
        dialogAllowedShow = false
        super.onStart(call)
    }
}
