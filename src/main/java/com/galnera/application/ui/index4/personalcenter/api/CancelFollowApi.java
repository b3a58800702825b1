/*
 * Describes a request that stops following one user, whose id is stored by setParameters and
 * returned for chaining.
 */
package com.galnera.application.ui.index4.personalcenter.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class CancelFollowApi implements IRequestApi {

    @HttpRename("follow_uid")
    private String user_id;

    public CancelFollowApi setParameters(String user_id){
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userfollow/un_follow_one";
    }

}
