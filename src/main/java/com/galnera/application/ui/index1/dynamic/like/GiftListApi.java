/*
 * Requests a page of the gifts received by one dynamic post, identified by its id.
 */
package com.galnera.application.ui.index1.dynamic.like;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 获取动态礼物列表
 */
public final class GiftListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/topicdongtai/dongtaigiftlist";
    }
    private int page;
    private int id;
    /**
     * The page size is fixed at 30, larger than the 10 used by the dynamic list requests.
     */
    private int listrow = 30;

    /**
     * The post id comes first and the page second. Returns this for chaining.
     */
    public GiftListApi setParameters(int id,int page) {
        this.id = id;
        this.page = page;
        return this;

    }


}
