/*
 * Requests a page of the dynamic list filtered by topic_id. DynamicListTypeApi uses the same path
 * but sends type instead.
 */
package com.galnera.application.ui.index1.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 获取动态列表 根据tag
 */
public final class DynamicListIdApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/topicdongtai/dongtailist";
    }
    private int page;
    private int topic_id;
    /**
     * The page size is fixed at 10, because there is no setter for it.
     */
    private int listrow = 10;

    /**
     * The topic comes first and the page second. Returns this for chaining.
     */
    public DynamicListIdApi setParameters(int topic_id,int page) {
        this.topic_id = topic_id;
        this.page = page;
        return this;

    }


}
