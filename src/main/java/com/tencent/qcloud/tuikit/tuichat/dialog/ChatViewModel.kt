/*
 * Fetches a user's chat pricing from the server, publishes the raw result through a LiveData, and
 * derives per-minute voice and video earnings that are saved to MMKV. requestChatPrice posts
 * UserPriceApi with the user id, and only a non-null success result updates the LiveData and the
 * stored values.
 */
package com.tencent.qcloud.tuikit.tuichat.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.MathDoubleUtil
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuichat.api.UserPriceApi

class ChatViewModel : BaseViewModel() {
    /**
     * Mutable holder written only by requestChatPrice; observers read it through chatPrice_2 as
     * read-only LiveData.
     */
    private val chatPrice :MutableLiveData<UserPriceApi.Bean> by lazy {
        MutableLiveData<UserPriceApi.Bean>()
    }

    val chatPrice_2: LiveData<UserPriceApi.Bean>
        get() = chatPrice


    fun requestChatPrice(user_id :String){
        EasyHttp.post(this).api(UserPriceApi().setParameters(user_id)).request(object : HttpCallback<HttpBaseData<UserPriceApi.Bean>>(this){
            override fun onSucceed(result: HttpBaseData<UserPriceApi.Bean>?) {
                // A null result is dropped before the LiveData is touched, so observers keep the
                // previous value.
                if (result == null) return
                val data = result.data
                chatPrice.value = result.data
                // Share left after the platform cut: a plat_scale of 20 gives (100 - 20) / 100 =
                // 0.8, and a missing value counts as 0, giving 1.0.
                var plat_scale_after = MathDoubleUtil.div(100.0 - (data?.plat_scale ?: "0").toDouble(), 100.0)
                LogUtils.eTag("orange", "平台抽成后获得的比例${plat_scale_after}|")

                //  1块人民币 能买的 金币数目
                var money_to_gold = (data?.money_to_gold ?: "10").toDouble()
                LogUtils.eTag("orange", "一元人民币兑换金币数量${money_to_gold}|")

                val vip_chat_discount = (data?.vip_chat_discount ?: "10").toDouble()
                val vip_voice_discount = (data?.vip_voice_discount ?: "10").toDouble()
                val vip_video_discount = (data?.vip_video_discount ?: "10").toDouble()

                //   语音金币 每分钟的 金额
                var voice_price = data?.voice_price ?: 0.0
                var video_price = data?.video_price ?: 0.0

                //   更新为会员之后的语音视频
                if (data?.is_vip == 1){
                    voice_price = data.voice_price_vip
                    video_price = data.video_price_vip
                }

                LogUtils.eTag("orange", "会员=${data?.is_vip == 1} | 会员价 |${voice_price}|${video_price}")

                //  语音每分钟  实际获得的金币【转为】金额
                var voice_price_actual = MathDoubleUtil.mul(voice_price, plat_scale_after)
                //  视频每分钟  实际获得的金币
                var video_price_actual = MathDoubleUtil.mul(video_price, plat_scale_after)

                //  语音每分钟  实际获得的金币（转为金额）【除以】1元买的数目，即为最后的当前每分钟获得的真正比例
                //  视频每分钟  实际获得的金币（转为金额）

                var voice_price_actual_after = voice_price_actual / money_to_gold
                // Example: voice_price 50, ratio 0.8 and money_to_gold 10 give 50 * 0.8 / 10 =
                // 4.0.
                var video_price_actual_after = video_price_actual / money_to_gold

                LogUtils.e("orange","语音每分钟实际获得的金币转为金额${voice_price_actual_after}|")
                LogUtils.e("orange","视频每分钟实际获得的金币转为金额${video_price_actual_after}|")

                // Each successful request overwrites these fixed keys, so readers get the latest
                // values.
                MMKV.defaultMMKV().encode("voice_price", voice_price_actual_after)
                MMKV.defaultMMKV().encode("video_price", video_price_actual_after)

                //   平台抽成后获得的比例
                MMKV.defaultMMKV().encode("plat_scale_after", plat_scale_after)

                //   1块钱多少金币
                MMKV.defaultMMKV().encode("money_to_gold", money_to_gold)

            }

            // Failures are ignored: the LiveData is not updated and the stored values stay as they
            // were.
            override fun onFail(e: Exception?) {
            }
        })
    }

}
