/*
 * Holds the Alipay binding requests: a lazily created LiveData whose first read starts the info
 * fetch, and a bind request built from the form values. Both requests send type 1 and pass this
 * view model to EasyHttp.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.alipaybind

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.galnera.mylibrary.base.BaseViewModel

import okhttp3.Call

class AlipayBindViewModel : BaseViewModel() {
    /**
     * by lazy runs this block once, so alipayInfo is called only on the first read, even if
     * getAlipayInfo is called again.
     */
    private val bean: MutableLiveData<AlipayInfoApi.Bean?> by lazy {
        MutableLiveData<AlipayInfoApi.Bean?>().also {
            alipayInfo()
        }
    }
    fun getAlipayInfo(): LiveData<AlipayInfoApi.Bean?> {
        return bean
    }

    /**
     * 提现账号绑定
     */
    fun alipayBind(id:String?,realname:String,banknumber:String,bankname:String) {
        EasyHttp.post(this)
            .api(AlipayBindApi()
                .setId(id)
                .setType(1)
                .setRealname(realname)
                .setBanknumber(banknumber)
                .setBankname(bankname))
            .request(alipayBindListener(this))
    }

    /**
     * 提现账号获取
     */
    fun alipayInfo() {
        EasyHttp.post(this)
            .api(AlipayInfoApi().setType(1))
            .request(alipayInfoListener(this))
    }

    override fun onStart(call: Call?) {
        // Set before super.onStart runs, so the base class already sees false.
        dialogAllowedShow = false
        super.onStart(call)
    }
}
