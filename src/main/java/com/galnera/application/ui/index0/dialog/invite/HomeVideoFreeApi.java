/*
 * Request to the one-minute free video chat endpoint. It carries the target user's id as a String,
 * set through the chainable setToUserId.
 */
package com.galnera.application.ui.index0.dialog.invite;

import com.hjq.http.config.IRequestApi;

public final class HomeVideoFreeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/usercenter/videochat_onemin_free";
    }
    private String to_user_id;
    public HomeVideoFreeApi setToUserId(String to_user_id) {
        this.to_user_id = to_user_id;
        return this;

    }


}
