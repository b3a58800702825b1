package com.galnera.application.ui.index1.dynamic;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 动态详情
 */
public final class DynamicDetailApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/topicdongtai/dongtaiinfo";
    }

    /**
     * The fields are the request's parameters and go out under their own names. setParameters
     * returns this so the call chains.
     */
    private int id;

    public DynamicDetailApi setParameters(int id) {
        this.id = id;
        return this;
    }

    /**
     * The post, with the same fields as a list item.
     */
    public static class Bean extends com.galnera.application.ui.index1.api.DynamicListBean {
    }
}
