/*
 * Loads the recharge tiers, places a charge order, and loads the customer-service list. Tiers and
 * the service list reach the screen as LiveData. Order results go through
 * mOnRequestSucceedListener instead: code 1 carries the Alipay order string, 2 carries WxPayInfo,
 * and -1 means failure.
 */
package com.galnera.application.ui.index4.mymoney

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.setting.help.KeFuListApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo

class MyMoneyViewModel : BaseViewModel() {
    /**
     * Only updated when the response and its data are both non-null, so observers never receive
     * null from requestData.
     */
    private val bean by lazy {
        MutableLiveData<MyMoneyApi.Bean>()
    }
    val data: LiveData<MyMoneyApi.Bean>
        get() = bean

    fun requestData() {
        EasyHttp.post(this)
            .api(MyMoneyApi().setParameters(1))
            .request(object : HttpCallback<HttpBaseData<MyMoneyApi.Bean>>(this){
                override fun onSucceed(data: HttpBaseData<MyMoneyApi.Bean>?){
                    if (data == null) return
                    if (data.data==null)return
                    bean.value = data.data
                }

            })
    }

    /**
     * rc_id picks a tier. The value -1 means a custom amount, and only then is freemoney sent. Any
     * pay_type other than "alipay" takes the WeChat branch.
     */
    fun request(rc_id: Int, pay_type: String, freemoney: String){
        val api = GoldChargeApi()
            .setRc_id(rc_id)
            .setPay_type(pay_type)
        if(rc_id==-1){
            api.setFreemoney(freemoney)
        }
        if(StringUtils.equals(pay_type,"alipay")){
            EasyHttp.post(this).api(api)
                .request(object :HttpCallback<HttpBaseData<String>>(this){
                    override fun onSucceed(data: HttpBaseData<String>?){
                        // A null response returns without calling the listener, so the caller gets
                        // neither a success nor a -1.
                        if(data==null)return
                        val s = data.data
                        mOnRequestSucceedListener?.result(1,s)
                    }

                    // Failures report -1 with an empty string, whichever pay type was used.
                    override fun onFail(e: java.lang.Exception?) {
                        super.onFail(e)
                        mOnRequestSucceedListener?.result(-1, "")
                    }
                })
        }else{
            EasyHttp.post(this).api(api)
                .request(object :HttpCallback<HttpBaseData<WxPayInfo>>(this){
                    override fun onSucceed(data: HttpBaseData<WxPayInfo>?){
                        if(data==null)return
                        val s = data.data
                        mOnRequestSucceedListener?.result(2,s)
                    }

                    override fun onFail(e: java.lang.Exception?) {
                        super.onFail(e)
                        mOnRequestSucceedListener?.result(-1, "")
                    }
                })
        }
    }
    /**
     * The first read of keFuList builds this LiveData and fires requestKeFuList at the same time.
     * The callback assigns kefuList only after the response arrives.
     */
    private val kefuList by lazy {
        MutableLiveData<MutableList<KeFuListApi.Bean>>().apply {
            requestKeFuList()
        }
    }

    val keFuList: LiveData<MutableList<KeFuListApi.Bean>>
        get() = kefuList
    fun requestKeFuList(){
        EasyHttp.post(this)
            .api(
                KeFuListApi()
                    .setParameters(1)
                    .setType(1)
            )
            .request(object :HttpCallback<HttpBaseData<MutableList<KeFuListApi.Bean>>>(this){
                override fun onSucceed(data: HttpBaseData<MutableList<KeFuListApi.Bean>>?){
                    if(data==null)return
                    // Unlike requestData, this posts data.data even when it is null.
                    kefuList.value = data.data
                    // Each service entry's id is registered with MyApplication as a string, and
                    // this happens on every successful fetch.
                    kefuList.value?.forEach { bean ->
                        MyApplication.getInstance().AddToKeFuList(bean.id.toString())
                    }
                }
            })
    }
}
