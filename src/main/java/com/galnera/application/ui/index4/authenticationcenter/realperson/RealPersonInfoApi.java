package com.galnera.application.ui.index4.authenticationcenter.realperson;

import com.hjq.http.config.IRequestApi;

/**
 * 真人认证结果接口: asks the server for the outcome of the user's last face-verification order (the server has it
 * from the verification service); refused while it has not passed.
 */
public final class RealPersonInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/faceresult";
    }

    /**
     * The user's real-person status once verified (1).
     */
    public static class Bean {

        /**
         * This stays 0 when the reply has no real_status, so only 1 should be read as verified.
         */
        private int real_status;

        public int getReal_status() {
            return real_status;
        }

        public void setReal_status(int real_status) {
            this.real_status = real_status;
        }
    }
}
