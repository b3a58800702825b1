/*
 * Describes a request that asks the server to send an SMS code: setParameters fills mobile and
 * event and returns this, so it can be chained into the request call.
 */
package com.galnera.application.ui.index4.login.api;

import com.hjq.http.config.IRequestApi;

public final class SmsCodeApi implements IRequestApi {

    private String mobile;
    private String event;

    public SmsCodeApi setParameters(String mobile,String event){
        this.mobile = mobile;
        this.event = event;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sms/send";
    }
}
