/*
 * Describes a login request that carries one wechat_openid value: setParameters stores it and
 * returns the same object, and getApi names the endpoint path.
 */
package com.galnera.application.ui.index4.login.api;

import com.hjq.http.config.IRequestApi;

public final class WxLoginApi implements IRequestApi {

    private String wechat_openid;

    public WxLoginApi setParameters(String wechat_openid){
        this.wechat_openid = wechat_openid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/wechatlogin";
    }
}
