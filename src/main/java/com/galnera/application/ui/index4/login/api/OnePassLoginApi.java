/*
 * Describes the api/user/onLogin request: setParameters stores accessToken and tokenT in one
 * chained call, and the library sends both as request fields.
 */
package com.galnera.application.ui.index4.login.api;

import com.hjq.http.config.IRequestApi;

public final class OnePassLoginApi implements IRequestApi {

    private String accessToken;
    private String tokenT;

    public OnePassLoginApi setParameters(String accessToken,String tokenT){
        this.accessToken = accessToken;
        this.tokenT = tokenT;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/onLogin";
    }
}
