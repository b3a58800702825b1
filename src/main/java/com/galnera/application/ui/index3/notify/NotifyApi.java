/*
 * Requests one page of system notices. page and listrow are sent as the parameters to the endpoint
 * from getApi, and Bean holds one notice's time, title and HTML body.
 */
package com.galnera.application.ui.index3.notify;

import com.hjq.http.config.IRequestApi;

/**
 * 系统通知列表（最新的在前）；读取后系统通知不再计入未读数
 */
public final class NotifyApi implements IRequestApi {

    private int page;
    /**
     * Each page holds 10 notices; setParameters changes only page.
     */
    private int listrow = 10;

    /**
     * Returns this so the call can be chained into EasyHttp's api(...).
     */
    public NotifyApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/message/notice_list";
    }

    public static class Bean {
        /** unix 秒 */
        private long createtime;
        private String title;
        /** HTML */
        private String content;

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
