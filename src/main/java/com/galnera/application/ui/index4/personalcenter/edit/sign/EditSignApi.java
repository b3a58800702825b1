/*
 * Sends only bio to the profile path; setParameters stores it and returns the request for
 * chaining.
 */
package com.galnera.application.ui.index4.personalcenter.edit.sign;

import com.hjq.http.config.IRequestApi;

public final class EditSignApi implements IRequestApi {

    private String bio;

    public EditSignApi setParameters(String bio) {
        this.bio = bio;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/profile";
    }
}
