/*
 * Requests one page of announcements. page and listrow are sent as the parameters to the endpoint
 * from getApi, and Bean is one entry of the answer.
 */
package com.galnera.application.ui.index3.notification;

import com.hjq.http.config.IRequestApi;

/**
 * 官方公告列表（最新的在前）；读取后公告不再计入未读数
 */
public final class NotificationApi implements IRequestApi {

    private int page;
    /**
     * Each page holds 10 entries; setParameters changes only page.
     */
    private int listrow = 10;

    public NotificationApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/message/announcement_list";
    }

    public static class Bean {
        /**
         * Text here, whereas NotifyApi.Bean keeps its time as unix seconds in a long.
         */
        private String createtime;
        /** HTML */
        private String content;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
