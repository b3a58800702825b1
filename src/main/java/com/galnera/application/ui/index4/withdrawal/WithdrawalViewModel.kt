/*
 * Keeps the withdrawal list, wallet balance and settings data for the withdrawal screen as
 * LiveData, each filled by its own EasyHttp POST request. The list and wallet requests start on
 * the first read of items_2 and myWallet_2, and requestSettingBean must be called by hand.
 * request() submits a withdrawal behind a wait dialog. On success it shows the server message and
 * reloads the wallet, so myWallet_2 observers get the new balance. On failure it reports through
 * mOnRequestSucceedListener.
 */
package com.galnera.application.ui.index4.withdrawal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.exchange.MyWalletApi
import com.galnera.application.ui.index4.setting.SettingApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class WithdrawalViewModel : BaseViewModel() {
    /**
     * The first read of items_2 starts the list request; the LiveData is returned before the
     * response arrives and is filled by requestList().
     */
    private val itemsData by lazy {
        val items =MutableLiveData<WithdrawalListApi.Bean>()
        requestList()
        items
    }
    val items_2: LiveData<WithdrawalListApi.Bean> get() = itemsData

    fun requestList() {
        // Always sends the fixed argument 1 to setParameters, and each success replaces the whole
        // value of items_2 rather than adding to it.
        EasyHttp.post(this)
            .api(WithdrawalListApi().setParameters(1))
            .request(object :
                HttpCallback<HttpBaseData<WithdrawalListApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<WithdrawalListApi.Bean>?) {
                    // A null result leaves the earlier value in place, so observers get no new
                    // callback; the other loaders below follow the same rule.
                    if (result == null) {
                        return
                    }
                    itemsData.value = result.data
                }
            })
    }

    fun request(id:Int,type:String,freemoney:String) {
        // The dialog opened here is closed only in onEnd, which follows both onSucceed and onFail,
        // so both outcomes remove it.
        WaitDialog.show("")
        EasyHttp.post(this)
            .api(WithdrawalApi().setParameters(id,type,freemoney))
            .request(object :
                HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if (result == null) {
                        return
                    }
                    val data = result.data
                    PopTip.show(result.message)
                    // If myWallet_2 was never read, the write inside requestMyWallet first runs
                    // the lazy block for myWalletData, which starts one more wallet request of its
                    // own.
                    requestMyWallet()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Failure reaches the listener as code 1 with an empty message, and success
                    // never calls this listener.
                    mOnRequestSucceedListener?.result(1, "")
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })
    }


    /**
     * The first read of myWallet_2 starts the wallet request, so observing it alone is enough to
     * load the balance.
     */
    private val myWalletData by lazy {
        val items = MutableLiveData<MyWalletApi.Bean>()
        requestMyWallet()
        items
    }

    val myWallet_2: LiveData<MyWalletApi.Bean> get() = myWalletData

    fun requestMyWallet() {
        EasyHttp.post(this)
            .api(MyWalletApi())
            .request(object :
                HttpCallback<HttpBaseData<MyWalletApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<MyWalletApi.Bean>?) {
                    if (result == null) {
                        return
                    }
                    myWalletData.value = result.data
                }
            })
    }

    // Filled only by an explicit requestSettingBean() call
    private val settingBeanData by lazy {
        val items = MutableLiveData<SettingApi.Bean>()
        items
    }

    val settingBean_2: LiveData<SettingApi.Bean> get() = settingBeanData

    fun requestSettingBean() {
        // Each call starts a new request, and every non-null success replaces the value of
        // settingBean_2.
        EasyHttp.post(this)
            .api(SettingApi())
            .request(object :
                HttpCallback<HttpBaseData<SettingApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<SettingApi.Bean>?) {
                    if (result == null) {
                        return
                    }
                    settingBeanData.value = result.data
                }
            })
    }
}
