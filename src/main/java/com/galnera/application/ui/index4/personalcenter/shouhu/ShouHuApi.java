/*
 * Describes one request for a page of a user's guardians: setParameters fills the user id and page
 * number, getApi names the server path, and each guard relation comes back as a Bean. EasyHttp
 * sends the request's fields under their own names, so renaming a field changes the parameter the
 * server receives.
 */
package com.galnera.application.ui.index4.personalcenter.shouhu;

import com.hjq.http.config.IRequestApi;

/**
 * The guardians of one user, one page of ten.
 */
public final class ShouHuApi implements IRequestApi {

    private String user_id;
    private int page;
    /**
     * No setter changes listrow, so every page asks for ten rows.
     */
    private int listrow = 10;

    /**
     * Returns this so the call chains straight into EasyHttp's api(...). A request that skips it
     * sends a null user id and page 0.
     */
    public ShouHuApi setParameters(String user_id, int page) {
        this.user_id = user_id;
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userguard/guard_list";
    }

    /**
     * One guard relation: the other user (id, avatar, nickname, real-person badge) and when the
     * guard began.
     */
    public static class Bean {

        private String id;
        private String avatar;
        private String nickname;
        private String createtime;
        /**
         * real_status is a plain int flag, so it reads 0 when the answer leaves it out.
         */
        private int real_status;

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

        public int getReal_status() {
            return real_status;
        }

        public void setReal_status(int real_status) {
            this.real_status = real_status;
        }
    }
}
