/*
 * Describes the mobile login request: setParameters stores the mobile number and captcha, and the
 * HTTP library sends them to the path from getApi.
 */
package com.galnera.application.ui.index4.login.api;

import com.hjq.http.config.IRequestApi;

public final class LoginApi implements IRequestApi {

    private String mobile;
    private String captcha;

    public LoginApi setParameters(String mobile,String captcha){
        this.mobile = mobile;
        this.captcha = captcha;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/mobilelogin";
    }
}
