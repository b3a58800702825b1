/*
 * Profile request that carries only nickname; setParameters replaces any earlier value and returns
 * the same object so calls chain.
 */
package com.galnera.application.ui.index4.personalcenter.edit.username;

import com.hjq.http.config.IRequestApi;

public final class EditUserNameApi implements IRequestApi {

    private String nickname;

    public EditUserNameApi setParameters(String nickname) {
        this.nickname = nickname;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/profile";
    }
}
