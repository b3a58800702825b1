/*
 * Request to api/user/bindopenid that carries one wechat_openid value, stored by setParameters,
 * which returns this for chaining.
 */
package com.galnera.application.ui.index4.setting.accountsecurity;

import com.hjq.http.config.IRequestApi;

public final class WxBindApi implements IRequestApi {


    private String wechat_openid;

    public WxBindApi setParameters(String wechat_openid){
        this.wechat_openid= wechat_openid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/bindopenid";
    }
}
