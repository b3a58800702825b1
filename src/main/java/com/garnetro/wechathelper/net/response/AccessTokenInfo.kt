package com.garnetro.wechathelper.net.response

/** Reply of WeChat's sns/oauth2/access_token, which trades an authorization code for a token. */
class AccessTokenInfo {
    var access_token: String? = null
    /**
     * Lifetime in seconds; it stays 0 when the reply has no such field, as on an error.
     */
    var expires_in: Long = 0
    var refresh_token: String? = null
    var openid: String? = null
    var scope: String? = null
    var unionid: String? = null
    /**
     * Stays null unless the reply carries an error; the token fields are then not to be relied on.
     */
    var errcode: Int? = null
    var errmsg: String? = null
}
