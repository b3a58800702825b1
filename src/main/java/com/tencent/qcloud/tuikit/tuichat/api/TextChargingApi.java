package com.tencent.qcloud.tuikit.tuichat.api;

import com.hjq.http.config.IRequestApi;

/**
 * 1v1 文字/图片消息 按条扣费
 */
public final class TextChargingApi implements IRequestApi {

    @Override
    public String getApi() {
        // The path is relative to the HTTP client's base URL, so it has no leading slash.
        return "api/usercenter/chat_onemsg";
    }

    /**
     * The field name is sent as the parameter name, so renaming it changes the request.
     */
    private String to_user_id;

    /**
     * Returns this so the request can be built in one chained call.
     */
    public TextChargingApi setParameters(String to_user_id) {
        this.to_user_id = to_user_id;
        return this;
    }

    public static final class Bean {

        /** What the receiver earns for the message, in yuan (shown on the bubble as "+money元"). */
        private String money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
