package com.garnetro.wechathelper.enums

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/** Where a share goes: a chat (Session) or the Moments feed (Timeline). */
enum class Scene(val wxScene: Int) {
    /**
     * wxScene holds the OpenSDK scene constant that SendMessageToWX.Req takes in its scene field.
     */
    Session(SendMessageToWX.Req.WXSceneSession),
    Timeline(SendMessageToWX.Req.WXSceneTimeline)
}
