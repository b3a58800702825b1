/*
 * Asks for the signed-in user's real-name record with a request that carries no fields of its own;
 * the reply is read into Bean as the submitted name, the ID-card number and a status code.
 */
package com.galnera.application.ui.index4.authenticationcenter.realname;

import com.hjq.http.config.IRequestApi;

/**
 * 实名认证信息接口: what the user submitted for real-name verification and its status (0 none, 1 verified).
 */
public final class RealNameInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/realnameinfo";
    }

    public static class Bean {

        private String truename;
        private String idcard;
        /**
         * An int, so a reply without a status key leaves it at 0.
         */
        private int status;

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
