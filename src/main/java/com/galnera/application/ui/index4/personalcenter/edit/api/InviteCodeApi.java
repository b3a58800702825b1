package com.galnera.application.ui.index4.personalcenter.edit.api;

import com.hjq.http.config.IRequestApi;

/**
 * Binds the signed-in user to an inviter by the inviter's invite code.
 */
public final class InviteCodeApi implements IRequestApi {

    /**
     * Sent as the parameter code. It holds the inviter's code, not the user's own.
     */
    private String code;

    public InviteCodeApi setParameters(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/bind_introcode";
    }
}
