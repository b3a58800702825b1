/*
 * Describes a request that removes a like from one user; setParameters stores that user's id and
 * returns this.
 */
package com.galnera.application.ui.index4.personalcenter.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class CancelLikeApi implements IRequestApi {

    @HttpRename("like_uid")
    private String user_id;

    public CancelLikeApi setParameters(String user_id){
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Userlike/un_like_one";
    }
}
