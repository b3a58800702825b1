/*
 * Requests a page of the current user's videos. The page and the page size are set through
 * separate chainable setters.
 */
package com.galnera.application.ui.index2.myvideo;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 我的视频列表
 */
public final class MyVideoListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/video/myList";
    }
    private int page;
    /**
     * The page size defaults to 10 when setListRow is not called.
     */
    private int listrow = 10;
    public MyVideoListApi setPage(int page) {
        this.page = page;
        return this;

    }
    /**
     * Overrides the default of 10 and returns this, so it can follow setPage in a chain.
     */
    public MyVideoListApi setListRow(int listrow) {
        this.listrow = listrow;
        return this;

    }


}
