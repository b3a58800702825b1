/*
 * Requests one page of friends. EasyHttp sends page and listrow as parameters to the endpoint from
 * getApi, and each Bean in the answer becomes one row in FriendMiAdapter.
 */
package com.galnera.application.ui.index3.friend;

import com.hjq.http.config.IRequestApi;

/**
 * 好友列表（有亲密度的用户，最近互动在前）
 */
public final class FriendApi implements IRequestApi {

    private int page;
    /**
     * Each page holds 10 rows. setParameters changes only page.
     */
    private int listrow = 10;

    /**
     * Returns this so the call can be chained into EasyHttp's api(...).
     */
    public FriendApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userfriend/friend_list";
    }

    public static class Bean {
        private String user_id;
        private String avatar;
        private String nickname;
        /** 最近互动时间 */
        private String updatetime;
        /** 亲密度 */
        private String value;
        /**
         * FriendMiAdapter shows the online marker only when this is 1.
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

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIs_active() {
            return is_active;
        }

        public void setIs_active(int is_active) {
            this.is_active = is_active;
        }
    }
}
