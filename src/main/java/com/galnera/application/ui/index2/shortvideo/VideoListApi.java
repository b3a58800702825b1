/*
 * Describes a paged request for the video list; setPage picks the page and setListRow the page
 * size.
 */
package com.galnera.application.ui.index2.shortvideo;

import com.hjq.http.config.IRequestApi;

/**
 * 微视列表接口
 */
public final class VideoListApi implements IRequestApi{

    private int page;
    /**
     * Page size stays at 10 when setListRow is never called.
     */
    private int listrow = 10;

    public VideoListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public VideoListApi setListRow(int listrow) {
        this.listrow = listrow;
        return this;
    }

    @Override
    public String getApi() {
        return "api/video/list";
    }
}
