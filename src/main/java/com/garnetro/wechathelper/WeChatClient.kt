package com.garnetro.wechathelper

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.garnetro.wechathelper.enums.Scene
import com.garnetro.wechathelper.listener.OnWeChatAuthLoginListener
import com.garnetro.wechathelper.listener.OnWeChatShareListener
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayOutputStream
import java.net.URLEncoder

/**
 * WeChat sign-in and image sharing over the WeChat OpenSDK.
 *
 * A request goes to the WeChat app; WeChat answers by starting the app's `wxapi.WXEntryActivity`, which passes
 * its intent to [handleIntent]. A successful sign-in answer carries a code, which is traded for an access token
 * and then the user's profile on WeChat's web API. Without WeChat installed nothing is sent and the listener's
 * onNotInstall is called; a request WeChat refuses to take ends in the listener's error callback.
 */
object WeChatClient {

    /** The app id registered on the WeChat open platform (placeholder; set the real one for a release). */
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    /** The matching app secret, needed to trade a sign-in code for a token (placeholder). */
    const val APP_SECRET = "YOUR_WECHAT_APP_SECRET"

    private const val API = "https://api.weixin.qq.com/sns/"
    /**
     * The longest side of the share thumbnail, in pixels.
     */
    private const val THUMB_SIZE = 120

    private val main = Handler(Looper.getMainLooper())
    private val gson = Gson()
    /**
     * Created on first use, so the client exists only once a sign-in reaches the token exchange.
     */
    private val http by lazy { OkHttpClient() }

    /**
     * Built on first use with the application context; registerApp runs once, together with
     * creation.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(Utils.getApp(), APP_ID, true).also { it.registerApp(APP_ID) }
    }

    /** The listeners of the requests WeChat has not answered yet (one of each kind at a time). */
    private var authListener: OnWeChatAuthLoginListener? = null
    private var shareListener: OnWeChatShareListener? = null

    fun authLogin(listener: OnWeChatAuthLoginListener) {
        if (!api.isWXAppInstalled) {
            listener.onNotInstall()
            return
        }
        listener.onWeChatAuthLoginStart()
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login_${System.currentTimeMillis()}"
        }
        // The listener is set before sending. A new request replaces an unanswered one, whose
        // listener is then never called.
        authListener = listener
        // false means WeChat did not take the request; the listener is cleared so no later answer
        // reaches it.
        if (!api.sendReq(req)) {
            authListener = null
            listener.onWeChatAuthLoginError(BaseResp.ErrCode.ERR_COMM, "无法调起微信授权")
        }
    }

    fun shareImage(bitmap: Bitmap, scene: Scene, listener: OnWeChatShareListener) {
        if (!api.isWXAppInstalled) {
            listener.onNotInstall()
            return
        }
        listener.onWeChatShareStart()
        val message = WXMediaMessage(WXImageObject(bitmap)).apply { thumbData = thumbnail(bitmap) }
        val req = SendMessageToWX.Req().apply {
            // A time-based transaction id per share.
            transaction = "img${System.currentTimeMillis()}"
            this.message = message
            this.scene = scene.wxScene
        }
        shareListener = listener
        if (!api.sendReq(req)) {
            shareListener = null
            listener.onWeChatShareError(null)
        }
    }

    /** For the app's `wxapi.WXEntryActivity`: hands WeChat's answer in [intent] to the waiting listener. */
    fun handleIntent(intent: Intent): Boolean = api.handleIntent(intent, object : IWXAPIEventHandler {
        override fun onReq(req: BaseReq?) {}
        override fun onResp(resp: BaseResp?) {
            // Requests from WeChat and other response types are ignored; the Boolean is
            // api.handleIntent's own result.
            when (resp) {
                is SendAuth.Resp -> onAuthResp(resp)
                is SendMessageToWX.Resp -> onShareResp(resp)
            }
        }
    })

    private fun onAuthResp(resp: SendAuth.Resp) {
        // An answer with no waiting listener is dropped. The listener is cleared first, so each
        // request is answered at most once.
        val listener = authListener ?: return
        authListener = null
        when (resp.errCode) {
            // resp.code is read only on success.
            BaseResp.ErrCode.ERR_OK -> fetchUser(resp.code, listener)
            BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onWeChatAuthLoginCancel()
            BaseResp.ErrCode.ERR_AUTH_DENIED -> listener.onWeChatAuthLoginAuthDenied()
            else -> listener.onWeChatAuthLoginError(resp.errCode, resp.errStr)
        }
    }

    private fun onShareResp(resp: SendMessageToWX.Resp) {
        val listener = shareListener ?: return
        shareListener = null
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> listener.onWeChatShareSuccess(resp)
            BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onWeChatShareCancel(resp)
            BaseResp.ErrCode.ERR_SENT_FAILED -> listener.onWeChatShareSentFailed(resp)
            BaseResp.ErrCode.ERR_AUTH_DENIED -> listener.onWeChatShareAuthDenied(resp)
            else -> listener.onWeChatShareError(resp)
        }
    }

    /** Trades the sign-in code for a token, then the token for the profile, off the main thread. */
    private fun fetchUser(code: String?, listener: OnWeChatAuthLoginListener) {
        // Both HTTP calls block, so they run on a worker thread; every listener call is posted
        // back to the main thread.
        Thread {
            try {
                val token = get(
                    "oauth2/access_token?appid=$APP_ID&secret=$APP_SECRET&code=${enc(code)}" +
                        "&grant_type=authorization_code", AccessTokenInfo::class.java
                )
                // An error reply carries errcode and errmsg instead of a token, so a null
                // access_token means failure.
                if (token.access_token == null) {
                    main.post { listener.onWeChatAuthLoginError(token.errcode, token.errmsg) }
                    return@Thread
                }
                val user = get(
                    "userinfo?access_token=${enc(token.access_token)}&openid=${enc(token.openid)}",
                    WeChatUserInfo::class.java
                )
                // The profile call reports errors the same way, leaving openid null.
                if (user.openid == null) {
                    main.post { listener.onWeChatAuthLoginError(user.errcode, user.errmsg) }
                    return@Thread
                }
                main.post { listener.onWeChatAuthLoginSuccess(token, user) }
            } catch (e: Exception) {
                main.post { listener.onWeChatAuthLoginError(BaseResp.ErrCode.ERR_COMM, e.message) }
            }
        }.start()
    }

    private fun <T> get(path: String, type: Class<T>): T {
        // use closes the response even when reading or parsing throws.
        http.newCall(Request.Builder().url(API + path).build()).execute().use { response ->
            return gson.fromJson(response.body()!!.string(), type)
        }
    }

    /**
     * A null value is sent as an empty parameter instead of the text "null".
     */
    private fun enc(s: String?) = URLEncoder.encode(s ?: "", "UTF-8")

    /** A small JPEG of the image; WeChat refuses thumbnails over 64 KB. */
    private fun thumbnail(bitmap: Bitmap): ByteArray {
        // Example: 1080x1920 gives scale 120/1920 = 0.0625 and a 67x120 thumbnail. The 1 in maxOf
        // guards against a zero-size bitmap.
        val scale = THUMB_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height, 1)
        val w = maxOf(1, (bitmap.width * scale).toInt())
        val h = maxOf(1, (bitmap.height * scale).toInt())
        val thumb = Bitmap.createScaledBitmap(bitmap, w, h, true)
        val out = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out)
        // createScaledBitmap can return the source itself, so only a real copy is recycled and the
        // caller's bitmap stays usable.
        if (thumb !== bitmap) thumb.recycle()
        return out.toByteArray()
    }
}
