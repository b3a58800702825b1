package com.garnetro.wechathelper.listener

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/** Outcome of WeChatClient.shareImage. resp is null when WeChat never answered (the request could not be sent). */
interface OnWeChatShareListener {
    fun onWeChatShareStart()
    /**
     * A non-null Resp carries WeChat's errCode and errStr, so every outcome can log the exact
     * reason.
     */
    fun onWeChatShareSuccess(resp: SendMessageToWX.Resp?)
    fun onWeChatShareCancel(resp: SendMessageToWX.Resp?)
    fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp?)
    fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp?)
    fun onWeChatShareError(resp: SendMessageToWX.Resp?)
    /** WeChat is not installed on this device; nothing was sent. */
    fun onNotInstall()
}
