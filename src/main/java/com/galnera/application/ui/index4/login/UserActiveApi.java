package com.galnera.application.ui.index4.login;

import com.hjq.http.config.IRequestApi;

/**
 * Reports the signed-in user as active (online) after the IM login; the token goes with the global params.
 */
public final class UserActiveApi implements IRequestApi {

    /**
     * There are no fields, so the request carries only the global params, the token among them.
     */
    @Override
    public String getApi() {
        return "api/user/useractive";
    }
}
