/*
 * Loads the VIP recharge options and creates payment orders. The option list is published through
 * LiveData for the screen to observe. Order results go to the listener inherited from
 * BaseViewModel, tagged 1 for an Alipay order string or 2 for a WeChat WxPayInfo. The caller must
 * register that listener before calling request, or the order reply is dropped.
 */
package com.galnera.application.ui.index4.vip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo

class VipViewModel : BaseViewModel() {

    /**
     * Created lazily on first access; only this class writes it, and observers get the read-only
     * view from getVipItems.
     */
    private val vipItems: MutableLiveData<VipListApi.Bean> by lazy {
        MutableLiveData<VipListApi.Bean>()
    }
    fun getVipItems(): LiveData<VipListApi.Bean> {
        return vipItems
    }
    /**
     * Same LiveData as getVipItems, exposed as a property.
     */
    val vipItems_2 get() = getVipItems()
    //vip 列表
    fun requestVipList() {
        EasyHttp.post(this)
            .api(VipListApi().setParameters(1))
            .request(object : HttpCallback<HttpBaseData<VipListApi.Bean?>>(this) {
                override fun onSucceed(result: HttpBaseData<VipListApi.Bean?>?) {
                    // A null response is ignored, so observers keep the previous list.
                    result ?: return
                    vipItems.value = result.data
                }
            })
    }
//    rc_id：充值选项id
//    pay_type：支付方式，alipay 为支付宝，其余按微信支付处理
    fun request(rc_id: Int, pay_type: String) {
        // Both branches send identical parameters; only the expected response type differs, so
        // pay_type decides how the reply is parsed.
        if (StringUtils.equals(pay_type, "alipay")) {
            //支付宝 String
            EasyHttp.post(this)
                .api(VipApi().setParameters(rc_id,pay_type))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>?) {
                        result ?: return
                        val data = result.data
                        // Code 1 tells the listener that data is an Alipay order string.
                        mOnRequestSucceedListener?.result(1, data)
                    }
                })
        } else {
            //微信 WxPayInfo
            EasyHttp.post(this)
                .api(VipApi().setParameters(rc_id,pay_type))
                .request(object : HttpCallback<HttpBaseData<WxPayInfo?>>(this) {
                    override fun onSucceed(result: HttpBaseData<WxPayInfo?>?) {
                        result ?: return
                        val data = result.data
                        // Code 2 tells the listener that data is a WxPayInfo, possibly null.
                        mOnRequestSucceedListener?.result(2, data)
                    }
                })
        }
    }
}
