/*
 * Carries a real-name submission: setParameters stores the name and ID-card number on the request
 * object, and getApi gives the path it is posted to; the nested Bean reads back a single status
 * number.
 */
package com.galnera.application.ui.index4.authenticationcenter.realname;

import com.hjq.http.config.IRequestApi;

/**
 * 实名认证提交接口: the user's real name and ID-card number.
 */
public final class RealNameApi implements IRequestApi {

    private String truename;
    private String idcard;

    /**
     * Returns this so the call can sit inline where the request is built.
     */
    public RealNameApi setParameters(String truename, String idcard) {
        this.truename = truename;
        this.idcard = idcard;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/realname";
    }

    /**
     * The stored verification: status 1 verified.
     */
    public static class Bean {

        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
