/*
 * Describes a request that blocks one user, whose id is passed to setParameters and sent to the
 * userblack path.
 */
package com.galnera.application.ui.index4.personalcenter.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class BlackApi implements IRequestApi {

    @HttpRename("black_uid")
    private String user_id;

    public BlackApi setParameters(String user_id){
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userblack/black_one";
    }
}
