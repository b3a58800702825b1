/*
 * Describes the backend request for a temporary COS upload key and the shape of its answer. getApi
 * gives the path the HTTP client sends the request to, and Bean receives the parsed fields, which
 * UploadTokenListener checks and hands on to the upload.
 */
package com.galnera.application.utils.cos;

import com.hjq.http.config.IRequestApi;

/**
 * 获取腾讯云 COS 上传用的临时密钥
 */
public final class COSTemporaryKeyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/common/getcoskey";
    }

    /**
     * The temporary key: SecretId, SecretKey and session token, valid from startTime to expiredTime (seconds).
     */
    public static class Bean {
        /**
         * A field the answer leaves out stays null or zero, so callers check the three strings
         * before use.
         */
        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;
        private long startTime;
        private long expiredTime;

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getExpiredTime() {
            return expiredTime;
        }
    }
}
