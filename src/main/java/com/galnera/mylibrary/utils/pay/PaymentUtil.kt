package com.galnera.mylibrary.utils.pay

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import com.kongzue.dialogx.dialogs.PopTip
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Hands an order to WeChat Pay or Alipay. The outcome of a payment reaches the app through the backend's order
 * state, not through these calls.
 */
object PaymentUtil {

    @JvmStatic
    fun payWxPayment(api: IWXAPI, info: WxPayInfo?) {
        if (info == null) return
        // The order's appid is registered before sendReq, so the request goes out under that id.
        api.registerApp(info.appid)
        val request = PayReq().apply {
            appId = info.appid
            partnerId = info.partnerid
            prepayId = info.prepayid
            packageValue = info.packageValue
            nonceStr = info.noncestr
            timeStamp = info.timestamp
            sign = info.sign
        }
        // false means WeChat could not be opened; only then is a tip shown.
        if (!api.sendReq(request)) PopTip.show("未能调起微信支付")
    }

    @JvmStatic
    fun payAlipay(context: Context, orderInfo: String) {
        val activity = context as? Activity ?: return
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread and the tip goes
        // back to it.
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            activity.runOnUiThread {
                // 9000 is Alipay's success status; any other result shows the "payment not
                // completed" tip.
                if (result["resultStatus"] != "9000") PopTip.show("支付未完成")
            }
        }.start()
    }
}
