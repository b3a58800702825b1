/*
 * Sends a like for one dynamic post. The post's int id is the only parameter.
 */
package com.galnera.application.ui.index1.dynamic.like;

import com.hjq.http.config.IRequestApi;

/**
 * @Description:动态的点赞功能
 */
public final class DianZanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/topicdongtai/dongtaigood";
    }
    private int id;

    /**
     * Sets the post id and returns this, so it can be chained into the request call.
     */
    public DianZanApi setParameters(int id) {
        this.id = id;
        return this;

    }


}
