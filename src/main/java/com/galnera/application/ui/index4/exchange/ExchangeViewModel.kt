/*
 * Backs an exchange screen: it loads the exchange options, submits exchanges, keeps the wallet
 * balance current, loads the KeFuListApi list and stores server configuration flags. Each request
 * goes through EasyHttp with this ViewModel as the lifecycle owner and writes its result into a
 * private MutableLiveData exposed as read-only LiveData. The option list and the KeFuListApi list
 * fetch themselves the first time their LiveData is read. The wallet fills only after
 * requestMyWallet runs, which both exchange calls do on success. jewel_to_money keeps its default
 * until requestConfig succeeds.
 */
package com.galnera.application.ui.index4.exchange

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.setting.aboutus.AboutUsApi
import com.galnera.application.ui.index4.setting.help.KeFuListApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tencent.mmkv.MMKV
import okhttp3.Call

class ExchangeViewModel : BaseViewModel() {

    /**
     * Stays "1" until requestConfig succeeds, and falls back to "1" whenever the server omits
     * jewel_money.
     */
    var jewel_to_money = "1"

    /**
     * Reading this for the first time starts requestList, so the fetch begins when getItems is
     * first used. The response is written back into this same LiveData later.
     */
    private val items by lazy {
        MutableLiveData<List<ExchangeListApi.Bean>>().apply {
            requestList()
        }
    }
    fun getItems(): LiveData<List<ExchangeListApi.Bean>> {
        return items
    }
    /**
     * Property form of getItems, returning the same LiveData instance.
     */
    val items_2 get() = getItems()

    fun requestList() {
        EasyHttp.post(this)
                .api(ExchangeListApi().setParameters(1))
                .request(object : HttpCallback<HttpBaseData<List<ExchangeListApi.Bean>?>?>(this@ExchangeViewModel) {
                    override fun onSucceed(result: HttpBaseData<List<ExchangeListApi.Bean>?>?) {
                        // A null envelope leaves the current list untouched, but a null data field
                        // is written through and clears it.
                        result ?: return
                        items.value = result.data
                    }
                })
    }

    fun request(id : Int , freeMoney : String) {
        // The dialog is dismissed in onEnd rather than onSucceed, so it also closes when the
        // request fails.
        WaitDialog.show("")
        EasyHttp.post(this)
                .api(ExchangeApi()
                        .setParameters(id)
                        .setFreemoney(freeMoney))
                .request(object : HttpCallback<HttpBaseData<String?>?>(this@ExchangeViewModel) {
                    override fun onSucceed(result: HttpBaseData<String?>?) {
                        result ?: return
                        PopTip.show(result.message)
                        // Reloads the balance so observers of getMyWallet see the amount after the
                        // exchange.
                        requestMyWallet()
                    }

                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        WaitDialog.dismiss()
                    }
                })
    }

    fun requestJewelToMoney( freeMoney : String) {
        WaitDialog.show("")
        EasyHttp.post(this).api(ExchangeRMBApi()
                .setFreemoney(freeMoney))
                .request(object : HttpCallback<HttpBaseData<String?>?>(this@ExchangeViewModel) {
                    override fun onSucceed(result: HttpBaseData<String?>?) {
                        result ?: return
                        val data = result.data
                        PopTip.show(result.message)
                        // Same balance refresh as after request.
                        requestMyWallet()
                    }

                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        WaitDialog.dismiss()
                    }
                })
    }

    /**
     * Unlike items, creating this LiveData starts no request, so it stays empty until
     * requestMyWallet succeeds.
     */
    private val myWallet by lazy {
        MutableLiveData<MyWalletApi.Bean>()
    }
    fun getMyWallet(): LiveData<MyWalletApi.Bean> {
        return myWallet
    }
    val myWallet_2 get() = getMyWallet()

    fun requestMyWallet() {
        EasyHttp.post(this)
                .api(MyWalletApi())
                .request(object : HttpCallback<HttpBaseData<MyWalletApi.Bean?>?>(this@ExchangeViewModel) {
                    override fun onSucceed(result: HttpBaseData<MyWalletApi.Bean?>?) {
                        result ?: return
                        // The elvis return keeps the previous balance when data is null instead of
                        // clearing it.
                        myWallet.value = result.data ?: return
                    }
                })
    }

    /**
     * Like items, the first access starts requestKeFuList.
     */
    private val kefuList by lazy {
        MutableLiveData<List<KeFuListApi.Bean>>().apply {
            requestKeFuList()
        }
    }
    fun getKeFuList(): LiveData<List<KeFuListApi.Bean>> {
        return kefuList
    }

    fun requestKeFuList() {
        EasyHttp.post(this)
                .api(KeFuListApi()
                        .setParameters(1)
                        .setType(1))
                .request(object : HttpCallback<HttpBaseData<List<KeFuListApi.Bean?>?>?>(this@ExchangeViewModel) {
                    override fun onSucceed(result: HttpBaseData<List<KeFuListApi.Bean?>?>?) {
                        result ?: return
                        // The cast only changes the static type. After it, each successful load
                        // passes every entry's id to MyApplication.AddToKeFuList as a string.
                        kefuList.value = result.data as List<KeFuListApi.Bean>?
                        kefuList.value?.forEach {
                            MyApplication.getInstance().AddToKeFuList(it.id.toString())
                        }
                    }
                })
    }

    fun requestConfig() {
        EasyHttp.post(this@ExchangeViewModel)
                .api(AboutUsApi())
                .request(object : HttpCallback<HttpBaseData<AboutUsApi.Bean?>?>(this@ExchangeViewModel) {
                    override fun onSucceed(result: HttpBaseData<AboutUsApi.Bean?>?) {
                        result ?: return
                        // A missing no_screenshot defaults to "1", so windows_flag_secure is
                        // stored true unless the server sends another value. The three flags below
                        // default to "0" and are stored false when absent.
                        MMKV.defaultMMKV().encode("windows_flag_secure",
                            StringUtils.equals(result.data?.no_screenshot ?: "1", "1"))
                        MMKV.defaultMMKV().encode("show_next_level",
                            StringUtils.equals(result.data?.show_intimacy ?: "0", "1"))

                        MMKV.defaultMMKV().encode("show_wechat_pay",
                            StringUtils.equals(result.data?.show_wechat_pay ?: "0", "1"))
                        MMKV.defaultMMKV().encode("show_alipay",
                            StringUtils.equals(result.data?.show_ali_pay ?: "0", "1"))
                        jewel_to_money = result.data?.jewel_money ?:"1"
                    }
                })
    }

}
