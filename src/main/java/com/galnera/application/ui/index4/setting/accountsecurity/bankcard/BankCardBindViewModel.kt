/*
 * Loads the user's bank card and submits binding changes with EasyHttp, using the Alipay info and
 * bind APIs with type 2. Card info is fetched lazily on the first read of `bankCardInfo`. A
 * successful bind shows the server message and notifies the listener with code 1.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.bankcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.setting.accountsecurity.alipaybind.AlipayBindApi
import com.galnera.application.ui.index4.setting.accountsecurity.alipaybind.AlipayInfoApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import okhttp3.Call

class BankCardBindViewModel : BaseViewModel() {


    /**
     * `lazy` runs `info()` once per view model, on the first read of `bankCardInfo`. The callback
     * writes `bean` only after the initializer has returned.
     */
    private val bean by lazy { MutableLiveData<AlipayInfoApi.Bean>().apply { info() } }

    val bankCardInfo: LiveData<AlipayInfoApi.Bean>
        get() = bean

    fun info() {
        EasyHttp.post(this)
            .api(AlipayInfoApi().setType(2))
            .request(object : HttpCallback<HttpBaseData<AlipayInfoApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<AlipayInfoApi.Bean>?) {
                    // A null result leaves the LiveData unchanged. A null payload is posted as is,
                    // and the activity's observer ignores it.
                    if (result == null) return
                    bean.value = result.getData()
                }
            })
    }

    /**
     * Clears `dialogAllowedShow` before the base class handles each request start.
     */
    override fun onStart(call: Call?) {
        dialogAllowedShow = false
        super.onStart(call)
    }

    /**
     * `id` is null when no card is bound yet. Otherwise it is the loaded card's id.
     */
    fun bankBind(id: String?, realname: String, banknumber: String, bankname: String) {
        EasyHttp.post(this)
            .api(
                AlipayBindApi().setId(id).setType(2).setRealname(realname)
                    .setBanknumber(banknumber).setBankname(bankname)
            )
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if (result == null) return
                    val data = result.data
                    PopTip.show(result.message)
                    // Code 1 is the value the activity checks before closing.
                    mOnRequestSucceedListener?.result(1, data)
                }
            })
    }


}
