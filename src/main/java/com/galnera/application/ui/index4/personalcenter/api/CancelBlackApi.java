/*
 * Describes a request that removes a block on one user; it takes the same single id as the
 * blocking request but uses a different path.
 */
package com.galnera.application.ui.index4.personalcenter.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class CancelBlackApi implements IRequestApi {

    @HttpRename("black_uid")
    private String user_id;

    public CancelBlackApi setParameters(String user_id){
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userblack/un_black_one";
    }
}
