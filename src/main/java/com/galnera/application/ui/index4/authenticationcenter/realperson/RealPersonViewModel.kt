/*
 * Holds the real-person status and sends POST requests through EasyHttp, passing this view model
 * to each request and callback. requestData puts a RealPersonInfoApi.Bean into LiveData that the
 * activity observes. request and getResult report back through mOnRequestSucceedListener with
 * codes 1 and 3. Both show a WaitDialog, and the onEnd override in each closes it.
 */
package com.galnera.application.ui.index4.authenticationcenter.realperson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class RealPersonViewModel : BaseViewModel() {



    /**
     * Mutable backing holder, created lazily and exposed read-only as data, so only this class can
     * post a new status.
     */
    private val bean: MutableLiveData<RealPersonInfoApi.Bean> by lazy {
        MutableLiveData<RealPersonInfoApi.Bean>()
    }

    /**
     * The flag is cleared before the base onStart runs, so the base implementation already sees it
     * as false.
     */
    override fun onStart(call: Call?) {
        dialogAllowedShow = false
        super.onStart(call)
    }
    val data: LiveData<RealPersonInfoApi.Bean>
        get() = bean

    fun requestData() {
        val api = RealPersonInfoApi()

        EasyHttp.post(this)
            .api(api).request(object : HttpCallback<HttpBaseData<RealPersonInfoApi.Bean>>(this) {
                override fun onSucceed(data: HttpBaseData<RealPersonInfoApi.Bean>?) {
                    // A null response returns early and leaves the LiveData unchanged. A non-null
                    // wrapper with null data still sets null.
                    if (data == null) {
                        return
                    }
                    // Setting value notifies the activity's observer, which redraws the title and
                    // shows or hides the button.
                    bean.value = data?.data
                }
            })
    }
    fun request() {
        WaitDialog.show("加载中...")
        val api = RealPersonApi()

        EasyHttp.post(this)
            .api(api).request(object : HttpCallback<HttpBaseData<RealPersonApi.Bean>>(this) {
                override fun onSucceed(data: HttpBaseData<RealPersonApi.Bean>?) {
                    if (data == null) {
                        return
                    }
                    // Code 1 hands the inner bean to the activity, which passes it to
                    // openCloudFaceService.
                    mOnRequestSucceedListener.result(1,data?.data)
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })
    }
    fun getResult() {
        WaitDialog.show("")
        val api = RealPersonInfoApi()

        EasyHttp.post(this)
            .api(api).request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(data: HttpBaseData<String>?) {
                    // Unlike request(), this path has no null check, and it passes the whole
                    // wrapper rather than its data. The activity uses only the code 3 and closes
                    // the screen.
                    mOnRequestSucceedListener?.result(3,data)
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })
    }


}
