/*
 * Holds the single auth_code value sent to the api/User/bindalipayaccount path; setParameters
 * stores it and returns the same object so the request can be chained.
 */
package com.galnera.application.ui.index4.setting.accountsecurity;

import com.hjq.http.config.IRequestApi;

public final class BindAlipayAccountApi implements IRequestApi {


    private String auth_code;

    public BindAlipayAccountApi setParameters(String auth_code ){
        this.auth_code = auth_code;
        return this;
    }

    @Override
    public String getApi() {
        return "api/User/bindalipayaccount";
    }
}
