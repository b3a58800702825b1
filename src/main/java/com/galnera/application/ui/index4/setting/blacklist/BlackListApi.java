/*
 * Requests one page of the signed-in user's block list. setParameters takes only the page, so the
 * request carries no user id. Each blocked user comes back as a Bean whose id is what an unblock
 * call needs.
 */
package com.galnera.application.ui.index4.setting.blacklist;

import com.hjq.http.config.IRequestApi;

/**
 * 我的黑名单列表接口
 */
public final class BlackListApi implements IRequestApi {

    private int page;
    /**
     * Page size stays at ten because no setter changes listrow.
     */
    private int listrow = 10;

    /**
     * Returns this so it can be passed straight to EasyHttp's api(...).
     */
    public BlackListApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userblack/black_list";
    }

    /**
     * A blocked user: id is that user's id (what un_black_one takes as black_uid), createtime when they were blocked.
     */
    public static class Bean {

        private String id;
        private String avatar;
        private String nickname;
        /**
         * createtime is kept as the server's string and is never parsed here.
         */
        private String createtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
    }
}
