/*
 * Describes the per-minute video chat charge request: getApi gives its relative path, and
 * setParameters records the callee id and request id on the object and returns it for chaining.
 */
package com.tencent.qcloud.tuikit.tuichat.api;

import com.hjq.http.config.IRequestApi;

/**
 * 1v1  开始视频聊天 按分钟扣费
 */
public final class VideoChargingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/usercenter/videochat_onemin";
    }

    private String to_user_id;


    private String request_id;

    public VideoChargingApi setParameters(String to_user_id,String request_id) {
        this.to_user_id = to_user_id;
        this.request_id = request_id;
        return this;
    }

}
