/*
 * Request to api/user/bindmobile carrying a mobile number and a captcha; setParameters sets both
 * together and returns the same object for chaining.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.mobilebind;

import com.hjq.http.config.IRequestApi;

public final class MobileBindApi implements IRequestApi {


    private String mobile;
    private String captcha;

    public MobileBindApi setParameters(String mobile,String captcha){
        this.mobile=mobile;
        this.captcha=captcha;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/bindmobile";
    }
}
