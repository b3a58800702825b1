package com.galnera.application.ui.index4.personalcenter.edit.voice;

import com.hjq.http.config.IRequestApi;

/**
 * Sets (or with "" clears) the greeting voice URL on the shared profile path.
 */
public final class Voice2Api implements IRequestApi {

    /**
     * Sent under its field name; renaming greet_voice changes what the profile path receives.
     */
    private String greet_voice;

    public Voice2Api setParameters(String greet_voice) {
        this.greet_voice = greet_voice;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/profile";
    }
}
