package com.garnetro.wechathelper.listener

import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo

/** Outcome of WeChatClient.authLogin. Every call ends in exactly one of the methods after onWeChatAuthLoginStart. */
interface OnWeChatAuthLoginListener {
    fun onWeChatAuthLoginStart()
    /**
     * Either argument may be null, so check both before reading the token or the profile.
     */
    fun onWeChatAuthLoginSuccess(accessTokenInfo: AccessTokenInfo?, weChatUserInfo: WeChatUserInfo?)
    fun onWeChatAuthLoginCancel()
    fun onWeChatAuthLoginAuthDenied()
    /**
     * Either value may be null when WeChat gives no code or no text.
     */
    fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?)
    /** WeChat is not installed on this device; nothing was sent. */
    fun onNotInstall()
}
