/*
 * Sends only hobby_ids to the same profile path; setParameters stores the value and returns the
 * request for chaining.
 */
package com.galnera.application.ui.index4.personalcenter.edit.hobby;

import com.hjq.http.config.IRequestApi;

public final class EditHobbyApi implements IRequestApi {

    private String hobby_ids;

    public EditHobbyApi setParameters(String hobby_ids) {
        this.hobby_ids = hobby_ids;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/profile";
    }
}
