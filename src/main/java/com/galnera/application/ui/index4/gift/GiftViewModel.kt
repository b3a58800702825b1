/*
 * Backs the gift picker: it loads the gift list and wallet, and sends gifts. items and myWallet
 * are lazy LiveData whose first access fires their request, so reading items_2 or myWallet_2
 * starts the fetch. A successful list load stores the data and then starts the missing animation
 * downloads through the parent class. Sending a gift reports type and gift_id through
 * mOnRequestSucceedListener.
 */
package com.galnera.application.ui.index4.gift

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.exchange.MyWalletApi
import com.galnera.mylibrary.net.model.HttpBaseData

class GiftViewModel : GiftFilesDownloadViewModel() {

    /**
     * The request is fired inside the lazy initializer; its callback writes items.value later,
     * after initialization has finished.
     */
    private val items: MutableLiveData<MutableList<GiftBean>> by lazy{
        MutableLiveData<MutableList<GiftBean>>().apply {
            requestList()
        }
    }
    val items_2:LiveData<MutableList<GiftBean>> get() = items

    private val myWallet: MutableLiveData<MyWalletApi.Bean> by lazy{
        MutableLiveData<MyWalletApi.Bean>().apply {
            requestMyWallet()
        }
    }
    val myWallet_2:LiveData<MyWalletApi.Bean> get() = myWallet

    fun requestList(){
        EasyHttp.post(this)
            .api(GiftApi())
            .request(object :HttpCallback<HttpBaseData<MutableList<GiftBean>>>(this){
                override fun onSucceed(result: HttpBaseData<MutableList<GiftBean>>?) {
                    // A null result leaves the current list untouched.
                    if (result==null){
                        return
                    }
                    items.value = result.data
                    // Reads back the value just set, so downloads cover exactly the received list,
                    // and a null data list downloads nothing.
                    downloadVapFiles("礼物弹窗",items.value)
                }
            })
    }

    fun request(type:Int,user_id:String,dt_id:String,gift_id:String,number:String){
        // Type 1 sends through GiveGiftDyApi with dt_id and shows a toast; any other type uses
        // GiveGiftApi with user_id and shows no toast.
        if (type==1){
            EasyHttp.post(this)
                .api(GiveGiftDyApi().setParameters(dt_id,gift_id,number))
                .request(object :HttpCallback<HttpBaseData<GiveGiftApi.Bean>>(this){
                    override fun onSucceed(result: HttpBaseData<GiveGiftApi.Bean>) {
                        ToastUtils.showShort("赠送成功")
                        mOnRequestSucceedListener?.result(type,gift_id)
                    }
                })
        }else{
            EasyHttp.post(this)
                .api(GiveGiftApi().setParameters(user_id,gift_id,number))
                .request(object :HttpCallback<HttpBaseData<GiveGiftApi.Bean>>(this){
                    override fun onSucceed(result: HttpBaseData<GiveGiftApi.Bean>) {
                        mOnRequestSucceedListener?.result(type,gift_id)
                    }
                })
        }

    }

    fun requestMyWallet(){
        EasyHttp.post(this)
            .api(MyWalletApi())
            .request(object :HttpCallback<HttpBaseData<MyWalletApi.Bean>>(this){
                override fun onSucceed(result: HttpBaseData<MyWalletApi.Bean>?) {
                    // A null result clears the wallet value to null rather than keeping the old
                    // one.
                    myWallet.value = result?.data
                }
            })
    }
}
