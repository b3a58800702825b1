/*
 * Sends POST requests through EasyHttp and hands each result to the UI in one of several ways:
 * LiveData, the mOnRequestSucceedListener with a numeric code, MMKV keys, or LiveEventBus events.
 * The text, audio and video charging calls run only when the current user's gender field is 1. The
 * audio and video charging calls hang up the TUICallEngine call when the result is null or the
 * request fails. requestChatPrice turns the price bean into display prices, a balance check and
 * per-minute earnings. versionBean starts its own request the first time it is read.
 */
package com.galnera.application.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index0.api.DaShanNumberApi
import com.galnera.application.ui.index0.nearby.HelloViewModel
import com.galnera.application.ui.index3.notify.NotifyNumApi
import com.galnera.application.ui.index4.setting.BeautyKeyApi
import com.galnera.application.ui.index4.setting.VersionUpgradeApi
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.MathDoubleUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine
import com.tencent.qcloud.tuikit.tuichat.api.AudioChargingApi
import com.tencent.qcloud.tuikit.tuichat.api.TextChargingApi
import com.tencent.qcloud.tuikit.tuichat.api.UserPriceApi
import com.tencent.qcloud.tuikit.tuichat.api.VideoChargingApi
import okhttp3.Call

class MainViewModel : HelloViewModel() {

    /**
     * Filled only by requestNum's success callback; the UI sees it read-only through
     * sysMessageNum.
     */
    internal val num by lazy { MutableLiveData<NotifyNumApi.Bean>() }
    /**
     * Set by requestDaShanNum and exposed read-only as daShanNum_2.
     */
    internal val daShanNum by lazy { MutableLiveData<DaShanNumberApi.Bean>() }

    val sysMessageNum: LiveData<NotifyNumApi.Bean>
        get() = num


    fun requestNum() {
        // The request is delayed by 1000 ms, and only success is handled, so a failure leaves the
        // previous value unchanged.
        EasyHttp.post(this)
            .api(NotifyNumApi())
            .delay(1000)
            .request(object : HttpCallback<HttpBaseData<NotifyNumApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<NotifyNumApi.Bean>?) {
                    num.value = result?.data
                }
            })

    }


    val daShanNum_2: LiveData<DaShanNumberApi.Bean>
        get() = daShanNum

    fun requestDaShanNum() {
        EasyHttp.post(this)
            .api(DaShanNumberApi())
            .request(object : HttpCallback<HttpBaseData<DaShanNumberApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<DaShanNumberApi.Bean>?) {
                    // Both the LiveData write and the listener call are inside the try, so an
                    // exception thrown by a listener is printed rather than passed on.
                    try {
                        daShanNum.value = result?.data
                        // Copies the value just set into the application object, so code without
                        // access to this ViewModel can read the same bean.
                        MyApplication.getInstance().daShanNumberBean = daShanNum.value
                        // Code 233 tells the listener the data is the daShanNum bean; a null
                        // result still produces a call with null data.
                        mOnRequestSucceedListener?.result(233, result?.data)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * 文字计费
     */
    fun requestTextCharging(to_user_id: String) {
        val user = MyApplication.getInstance().getUser_2()
        // Users whose gender is not 1 are never charged, and no listener call is made for them.
        if (user.gender != 1) return
        EasyHttp.post(this)
            .api(TextChargingApi().setParameters(to_user_id))
            .request(object : HttpCallback<HttpBaseData<List<String>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<String>>?) {
                    // Code 1 marks a text-charging result; a failure only logs through the
                    // superclass and sends no code.
                    mOnRequestSucceedListener?.result(1, result?.data)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }

    /**
     * 语音计费
     */
    fun requestAudioCharging(to_user_id: String) {
        val user = MyApplication.getInstance().getUser_2()
        if (user.gender != 1) return
        // Audio charging passes the application's callRequestId together with the other user's id,
        // so the current call must have set that id first.
        EasyHttp.post(this)
            .api(
                AudioChargingApi().setParameters(
                    to_user_id,
                    MyApplication.getInstance().callRequestId
                )
            )
            .request(object : HttpCallback<HttpBaseData<List<String>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<String>>?) {
                    // A null body counts as a failed charge and ends the call, yet the listener
                    // below is still called with code 2 and null data.
                    if (result == null) {
                        TUICallEngine.createInstance(MyApplication.getContext()).hangup(null)
                    }
                    mOnRequestSucceedListener?.result(2, result?.data)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Any failed audio-charging request also hangs up the active call.
                    TUICallEngine.createInstance(MyApplication.getContext()).hangup(null)
                }
            })
    }

    /**
     * 视频计费
     */
    fun requestVideoCharging(to_user_id: String) {
        val user = MyApplication.getInstance().getUser_2()
        if (user.gender != 1) return
        // Same flow as audio charging, but it uses VideoChargingApi and reports with code 3.
        EasyHttp.post(this)
            .api(
                VideoChargingApi().setParameters(
                    to_user_id,
                    MyApplication.getInstance().callRequestId
                )
            )
            .request(object : HttpCallback<HttpBaseData<List<String>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<String>>?) {
                    if (result == null) {
                        TUICallEngine.createInstance(MyApplication.getContext()).hangup(null)
                    }
                    mOnRequestSucceedListener?.result(3, result?.data)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    TUICallEngine.createInstance(MyApplication.getContext()).hangup(null)
                }
            })
    }

    /**
     * 聊天
     */
    fun requestChatPrice(call_type: String, user_id: String, type: Int) {
        // The id "beauty" skips the price lookup, so no price keys or events are updated for it.
        if (user_id == "beauty") {
            return
        }
        EasyHttp.post(this)
            .api(UserPriceApi().setParameters(user_id))
            .request(object : HttpCallback<HttpBaseData<UserPriceApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserPriceApi.Bean>?) {

                    val bean = result?.data
                    // Works out the share left after the platform cut; for example, a plat_scale
                    // of "30" gives (100 - 30) / 100 = 0.7, and a missing value gives 1.0.
                    var plat_scale_after =	MathDoubleUtil.div(100.0 - (bean?.plat_scale ?: "0").toDouble(), 100.0)
                    LogUtils.eTag("orange", "平台抽成后获得的比例$plat_scale_after|")
                    var money_to_gold = (bean?.money_to_gold ?: "10").toDouble()// 一元人民币兑换金币数量
                    LogUtils.eTag("orange", "一元人民币兑换金币数量$money_to_gold|")
                    var voice_price_show = bean?.voice_price ?: 0.00
                    var video_price_show = bean?.video_price ?: 0.00
                    LogUtils.eTag("orange", "voice_price 原价${voice_price_show.toInt()}|")
                    LogUtils.eTag("orange", "video_price 原价${video_price_show.toInt()}|")
                    // VIP prices replace the normal prices only when is_vip is exactly 1.
                    if (bean?.is_vip == 1) {
                        voice_price_show = bean.voice_price_vip
                        video_price_show = bean.video_price_vip
                    }
                    LogUtils.eTag("orange", "会员=${bean?.is_vip == 1} | 会员价 |${voice_price_show}|${video_price_show}")
                    // This check runs after the VIP check, so a kefu price of 0 wins even for a
                    // VIP.
                    if (bean?.is_kefu == 1) {
                        // 如果是客服Show价格为 0
                        voice_price_show = 0.0
                        video_price_show = 0.0
                    }

                    // The stored display prices are truncated with toInt, so 49.9 is saved as 49,
                    // while the earnings below use the full double.
                    MMKV.defaultMMKV().encode("voice_price_show", voice_price_show.toInt())
                    MMKV.defaultMMKV().encode("video_price_show", video_price_show.toInt())

                    LiveEventBus.get<String>("call_price_show_voice").post("" + voice_price_show.toInt())
                    LiveEventBus.get<String>("call_price_show_video").post("" + video_price_show.toInt())



                    // The balance check runs only for type 2. For example, gold 60 against a price
                    // of 50 leaves 10, which posts call_have_money, while gold 50 leaves 0, which
                    // is below 1.
                    if (type == 2) {
                        val coin = bean?.gold ?: 0
                        val call_price = if (StringUtils.equals(call_type, "Audio")) {
                            voice_price_show
                        } else {
                            video_price_show
                        }
                        val sub = MathDoubleUtil.sub(coin.toDouble(), call_price)
                        if (sub < 1) {
                            // When the balance is short and the current user's gender is 0, the
                            // shortfall is only logged and no call_no_money event is posted.
                            if (MyApplication.getInstance().getUser_2().gender == 0) {
                                LogUtils.eTag("orange", "对方余额不足")
                            } else {
                                LiveEventBus.get<String>("call_no_money").post("")
                            }
                        } else {
                            LiveEventBus.get<String>("call_have_money").post("")
                        }
                    }
                    // The earnings are worked out per minute. For example, a voice price of 50 at
                    // a 0.7 share gives 35 coins, and with money_to_gold at 10 that is 3.5 money.
                    val my_real_audio_coin =
                        MathDoubleUtil.mul(voice_price_show, plat_scale_after).toDouble()
                    val my_real_video_coin =
                        MathDoubleUtil.mul(video_price_show, plat_scale_after).toDouble()
                    val my_real_money_audio =
                        my_real_audio_coin / money_to_gold
                    val my_real_money_video =
                        my_real_video_coin / money_to_gold
                    LogUtils.eTag("orange", "语音每分钟实际获得的金币转为金额$my_real_money_audio|")
                    LogUtils.eTag("orange", "视频每分钟实际获得的金币转为金额$my_real_money_video|")

                    // These keys keep the converted earnings, while plat_scale_after and
                    // money_to_gold are kept alongside them.
                    MMKV.defaultMMKV().encode("voice_price", my_real_money_audio)
                    MMKV.defaultMMKV().encode("video_price", my_real_money_video)
                    MMKV.defaultMMKV().encode("plat_scale_after", plat_scale_after)
                    MMKV.defaultMMKV().encode("money_to_gold", money_to_gold)
                }

                // A failed price lookup hangs up the call and skips the superclass's onFail.
                override fun onFail(e: java.lang.Exception?) {
                    TUICallEngine.createInstance(MyApplication.getContext()).hangup(null)
                }
            })
    }


    /**
     * The first read of this property creates it and starts requestVersionData. If
     * requestVersionData is called before any read, its callback's read of versionBean creates it
     * and starts a second request.
     */
    internal val versionBean by lazy {
        MutableLiveData<VersionUpgradeApi.Bean>().apply { requestVersionData() }
    }

    /**
     * 版本更新
     */
    val versionData: LiveData<VersionUpgradeApi.Bean>
        get() = versionBean

    fun requestVersionData() {
        EasyHttp.post(this)
            .api(VersionUpgradeApi())
            .request(object : HttpCallback<HttpBaseData<VersionUpgradeApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<VersionUpgradeApi.Bean>?) {
                    // The bean becomes null if the response has no data, and observers receive
                    // that null.
                    versionBean.value = result?.data
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })

    }


    /**
     * 请求美颜AppKey
     */
    fun requestBeautyKey() {
        EasyHttp.post(this)
            .api(BeautyKeyApi())
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    result?.let {
                        // A missing key is stored as an empty string, and it is written before
                        // initMeiYan is called. A null result skips both steps.
                        MMKV.defaultMMKV().encode("beauty_key", it.data ?: "")
                        MyApplication.getInstance().initMeiYan()
                    }
                }
            })
    }

    /**
     * Adds nothing beyond the superclass's onStart for each okhttp Call that begins.
     */
    override fun onStart(call: Call) {
        super.onStart(call)
    }

}
