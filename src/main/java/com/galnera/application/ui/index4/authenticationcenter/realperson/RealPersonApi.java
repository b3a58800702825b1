/*
 * Posts to the faceverify path with no fields of its own, so the request names no user itself. The
 * reply is read into Bean as five plain strings, none of them parsed or checked here.
 */
package com.galnera.application.ui.index4.authenticationcenter.realperson;

import com.hjq.http.config.IRequestApi;

/**
 * 真人认证下单接口: opens a face-verification order for the signed-in user; answers the parameters the Tencent Cloud
 * face SDK is started with.
 */
public final class RealPersonApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/faceverify";
    }

    public static class Bean {

        /**
         * The underscore names mirror the reply's keys; all five are strings, so a missing key
         * leaves null rather than a default.
         */
        private String face_id;
        private String order_no;
        private String nonce;
        private String user_id;
        private String sign;

        public String getFace_id() {
            return face_id;
        }

        public void setFace_id(String face_id) {
            this.face_id = face_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getNonce() {
            return nonce;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
