package com.galnera.application.ui.index4.personalcenter.shouhu;

import com.hjq.http.config.IRequestApi;

/**
 * Becomes the guardian of a user; the guard price in gold is paid from the balance.
 */
public final class BecomeShouHuApi implements IRequestApi {

    /**
     * The id of the user to be guarded, posted under this exact field name.
     */
    private String user_id;

    public BecomeShouHuApi setParameters(String user_id) {
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userguard/guard_one";
    }
}
