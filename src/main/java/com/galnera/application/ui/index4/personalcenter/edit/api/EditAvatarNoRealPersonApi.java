package com.galnera.application.ui.index4.personalcenter.edit.api;

import com.hjq.http.config.IRequestApi;

/**
 * Sets an avatar that is not the user's own face, which withdraws the real-person badge.
 */
public final class EditAvatarNoRealPersonApi implements IRequestApi {

    /**
     * Sent as the parameter avatar. This path withdraws the real-person badge.
     */
    private String avatar;

    public EditAvatarNoRealPersonApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/avatar_not_self";
    }
}
