/*
 * Sends the search keyword to the endpoint from getApi. SearchViewModel reads the answer as a
 * UserBean.
 */
package com.galnera.application.ui.index3.search;

import com.hjq.http.config.IRequestApi;

/**
 * 按用户名或ID搜索用户；找到时返回该用户（UserBean），找不到时返回失败信息
 */
public final class SearchUserApi implements IRequestApi {

    private String keyword;

    public SearchUserApi setParameters(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public String getApi() {
        return "api/usercenter/search_user";
    }
}
