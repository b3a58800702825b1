/*
 * Describes the request that unlocks chat with one user, whose id is set through the chainable
 * setUser_id.
 */
package com.galnera.application.ui.index3.message;

import com.hjq.http.config.IRequestApi;

public final class UnlockChatApi implements IRequestApi{

    private String user_id;

    public UnlockChatApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/usercenter/unlockchat";
    }
}
