/*
 * Requests one page of the user's fans; setParameters chooses the page, and the page size is fixed
 * at 10.
 */
package com.galnera.application.ui.index4.friends.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的粉丝列表接口
 */
public final class FansApi implements IRequestApi {

    private int page;
    private int listrow = 10;

    public FansApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userfollow/my_fans_list";
    }
}
