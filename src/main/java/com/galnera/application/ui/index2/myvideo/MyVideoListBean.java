/*
 * Response wrapper for the user's video list. It exposes the returned entries as TiktokBean
 * objects, and the list stays null until it is set.
 */
package com.galnera.application.ui.index2.myvideo;

import com.galnera.application.ui.index2.shortvideo.TiktokBean;

import java.util.List;

public final class MyVideoListBean {
    private List<TiktokBean> list;

    public List<TiktokBean> getList() {
        return list;
    }

    public void setList(List<TiktokBean> list) {
        this.list = list;
    }
}
