package com.garnetro.wechathelper.net.response

/** Reply of WeChat's sns/userinfo for an access token and openid. */
class WeChatUserInfo {
    var openid: String? = null
    var nickname: String? = null
    /**
     * Stays 0 when the reply omits sex; WeChat also uses 0 for unknown.
     */
    var sex: Int = 0
    var headimgurl: String? = null
    var unionid: String? = null
    var errcode: Int? = null
    var errmsg: String? = null
}
