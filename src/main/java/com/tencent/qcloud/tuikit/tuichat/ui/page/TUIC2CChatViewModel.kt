/*
 * Backs a one-to-one chat page with EasyHttp posts bound to this view model: it loads the other
 * user's profile, follows or unfollows them, unlocks the chat and prices voice and video calls.
 * Profile and price results are published as read-only LiveData (userBean_2, chatPrice). Follow
 * and unlock results go to mOnRequestSucceedListener with request codes 1 and 10. A profile whose
 * gender is 0 chains into requestChatPrice, which also stores converted prices in MMKV.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index3.message.UnlockChatApi
import com.galnera.application.ui.index4.personalcenter.PersonalCenterApi
import com.galnera.application.ui.index4.personalcenter.api.CancelFollowApi
import com.galnera.application.ui.index4.personalcenter.api.FollowApi
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.MathDoubleUtil
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuichat.api.UserPriceApi

class TUIC2CChatViewModel: BaseViewModel() {

    /**
     * Created lazily and exposed only through the read-only userBean_2 getter, so observers cannot
     * post values.
     */
    private val userBeanData: MutableLiveData<UserBean> by lazy { MutableLiveData<UserBean>() }
    val userBean_2: LiveData<UserBean> get() = userBeanData
    fun getOtherUserInfo(uid: String) {
        EasyHttp.post(this)
            .api(PersonalCenterApi().setParameters(uid))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    // A null response leaves the previous profile in place and skips the price
                    // request and the list update.
                    if (result==null){
                        return
                    }
                    userBeanData.value = result.data
                    // Only gender 0 triggers the price request, so prices for other users are
                    // never fetched from here.
                    if (result.data?.gender==0){
                        requestChatPrice(uid)
                    }

                    // A missing is_kefu counts as 0, so that user is removed from the
                    // application's list rather than added.
                    val isKefu = userBeanData.value?.is_kefu ?:0
                    if (isKefu==1){
                        MyApplication.getInstance().AddToKeFuList(userBeanData.value?.id)
                    }else{
                        MyApplication.getInstance().removeFromKeFuList(userBeanData.value?.id)
                    }

                }
            })
    }

    /**
     * Type 1 follows with the optional gift id and number, and any other value cancels the follow
     * using only user_id.
     */
    fun follow(type:Int, user_id:String, gift_id: String?, number: String?) {
        if (type==1)
        {
            EasyHttp.post(this)
                .api(FollowApi().setUser_id(user_id).setGift_id(gift_id).setNumber(number))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>?) {
                        // Both branches report code 1, so the listener cannot tell a follow from
                        // an unfollow by the code alone.
                        mOnRequestSucceedListener?.result(1, result)
                    }
                })
        }else{
            EasyHttp.post(this)
                .api(CancelFollowApi().setParameters(user_id))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>?) {
                        mOnRequestSucceedListener?.result(1, result)
                    }
                })
        }

    }

    fun requestUnlockChat(user_id: String){
        EasyHttp.post(this)
            .api(UnlockChatApi().setUser_id(user_id))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // Code 10 lets the shared listener tell an unlock result apart from follow
                    // results.
                    mOnRequestSucceedListener?.result(10, result)
                }
            })
    }



    private val chatPriceData: MutableLiveData<UserPriceApi.Bean> by lazy { MutableLiveData<UserPriceApi.Bean>() }
    val chatPrice: LiveData<UserPriceApi.Bean> get() = chatPriceData
    /**
     * 获取语音和视频 价格
     */
    fun requestChatPrice(user_id: String) {
        EasyHttp.post(this)
            .api(UserPriceApi().setParameters(user_id))
            .request(object : HttpCallback<HttpBaseData<UserPriceApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserPriceApi.Bean>?) {

                    if (result==null){
                        return
                    }

                    val bean= result.data
                    chatPriceData.value = bean
                    // plat_scale is a percentage string, and a missing value means no deduction;
                    // for example, "20" gives (100 - 20) / 100 = 0.8, while null gives 1.0.
                    val platScale=bean?.plat_scale ?: "0"
                    val platScaleAfter:Double=MathDoubleUtil.div(100.0 - platScale.toDouble(), 100.0)
                    val moneyToGold=(bean?.money_to_gold ?: "10").toDouble()
                    val vipChatDiscount=(bean?.vip_chat_discount ?: "10").toDouble()
                    val vipVoiceDiscount=(bean?.vip_voice_discount ?: "10").toDouble()
                    val vipVideoDiscount=(bean?.vip_video_discount ?: "10").toDouble()


                    val oldVoicePrice= bean?.voice_price ?: 0.0
                    val oldVideoPrice= bean?.video_price ?: 0.0





                    var newVoicePrice: Double= oldVoicePrice
                    var newVideoPrice: Double= oldVideoPrice


                    // For VIP users the VIP prices replace the base ones; the smart cast on bean
                    // is valid because is_vip equal to 1 implies bean is non-null.
                    if (bean?.is_vip==1)
                    {
                        newVoicePrice = bean.voice_price_vip
                        newVideoPrice = bean.video_price_vip
                    }

                    // With a base voice price of 50 and platScaleAfter of 0.8, this gives 40.0,
                    // and dividing by a money_to_gold of 10 then stores 4.0.
                    val finalVoicePrice:Double=MathDoubleUtil.mul(newVoicePrice, platScaleAfter)
                    val finalVideoPrice:Double=MathDoubleUtil.mul(newVideoPrice, platScaleAfter)

                    //按两种货币的比例 money_to_gold 折算
                    val finalVoicePriceTemp:Double=finalVoicePrice / moneyToGold
                    val finalVideoPriceTemp:Double=finalVideoPrice / moneyToGold

                    // These values are written after chatPrice is updated and persist in the
                    // default MMKV instance beyond this view model.
                    MMKV.defaultMMKV().encode("voice_price",finalVoicePriceTemp)
                    MMKV.defaultMMKV().encode("video_price",finalVideoPriceTemp)

                    MMKV.defaultMMKV().encode("plat_scale_after",platScaleAfter)
                    MMKV.defaultMMKV().encode("money_to_gold",moneyToGold)


                }

                override fun onFail(e: Exception?) {
                }
            })
    }


}
