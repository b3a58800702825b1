/*
 * Requests one page of call records. EasyHttp sends the object's fields (page and listrow) as the
 * request parameters and posts them to the endpoint that getApi returns. Bean is one row of the
 * answer.
 */
package com.galnera.application.ui.index3.called;

import com.hjq.http.config.IRequestApi;

/**
 * 通话记录（最近的在前）
 */
public final class CalledApi implements IRequestApi {

    private int page;
    /**
     * Each page holds 10 rows. setParameters changes only page, so callers move through the
     * history by raising page.
     */
    private int listrow = 10;

    /**
     * Returns this so the call can be chained inside EasyHttp's api(...).
     */
    public CalledApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/usercenter/call_list";
    }

    public static class Bean {
        /** 通话的另一方 */
        private String user_id;
        private String avatar;
        private String nickname;
        private String createtime;
        /** 通话类型和时长，如 "语音通话 3分钟" */
        private String desc;
        /**
         * Stored as an int flag, just as the answer gives it.
         */
        private int is_active;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIs_active() {
            return is_active;
        }

        public void setIs_active(int is_active) {
            this.is_active = is_active;
        }
    }
}
