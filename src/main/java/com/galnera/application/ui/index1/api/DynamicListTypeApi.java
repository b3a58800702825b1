/*
 * Requests a page of the dynamic list filtered by type. It shares its path with DynamicListIdApi,
 * which filters by topic_id instead.
 */
package com.galnera.application.ui.index1.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 获取动态列表 根据type
 */
public final class DynamicListTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/topicdongtai/dongtailist";
    }
    private int page;
    private int type;
    /**
     * The page size is fixed at 10, because there is no setter for it.
     */
    private int listrow = 10;

    /**
     * The type comes first and the page second. Returns this for chaining.
     */
    public DynamicListTypeApi setParameters(int type,int page) {
        this.type = type;
        this.page = page;
        return this;

    }


}
