/*
 * Describes a paged list request for one user's items, keyed by user_id and page number.
 */
package com.galnera.application.ui.index4.mydynamic;

import com.hjq.http.config.IRequestApi;

public final class MyDynamicListApi implements IRequestApi {

    private String user_id;
    private int page;
    private int listrow = 10;

    public MyDynamicListApi setParameters(String user_id,int page){
        this.user_id = user_id;
        this.page = page;
        return this;
    }

    /**
     * This setter is optional; without it listrow keeps its default of 10, so call it only to
     * request a different value.
     */
    public MyDynamicListApi setListRow(int listrow){
        this.listrow = listrow;
        return this;
    }

    @Override
    public String getApi() {
        return "api/topicdongtai/mydongtailist";
    }
}
