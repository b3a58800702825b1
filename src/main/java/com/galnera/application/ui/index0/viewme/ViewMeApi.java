package com.galnera.application.ui.index0.viewme;

import com.hjq.http.config.IRequestApi;

/**
 * 谁看过我: the signed-in user's visitors, latest visit first, one page of ten.
 */
public final class ViewMeApi implements IRequestApi {

    private int page;
    /**
     * Fixed at ten per page; callers set only the page.
     */
    private int listrow = 10;

    public ViewMeApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/usercenter/visitor_list";
    }

    /**
     * A visitor: the visiting user's id and face, when they last visited, whether the two have chatted
     * (is_chat 1) and whether the visitor is online (is_active 1, -1 unknown).
     */
    public static class Bean {

        /**
         * The visiting user's id, not an id of the visit itself.
         */
        private int id;
        private String avatar;
        private String nickname;
        /**
         * Kept as the reply's text; nothing here parses it.
         */
        private String updatetime;
        private int is_chat;
        /**
         * A missing key reads 0, meaning offline, not -1 for unknown.
         */
        private int is_active;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public int getIs_chat() {
            return is_chat;
        }

        public void setIs_chat(int is_chat) {
            this.is_chat = is_chat;
        }

        public int getIs_active() {
            return is_active;
        }

        public void setIs_active(int is_active) {
            this.is_active = is_active;
        }
    }
}
