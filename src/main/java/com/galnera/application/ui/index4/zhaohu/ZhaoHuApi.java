package com.galnera.application.ui.index4.zhaohu;

import com.hjq.http.config.IRequestApi;

/**
 * Sets (or with "" clears) the greeting text on the shared profile path.
 */
public final class ZhaoHuApi implements IRequestApi {

    private String greet_chat;

    /**
     * An empty string clears the greeting; the value is sent under the field name greet_chat.
     */
    public ZhaoHuApi setParameters(String greet_chat) {
        this.greet_chat = greet_chat;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/profile";
    }
}
