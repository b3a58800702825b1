/*
 * Pages through a relation list: setParameters sets which list and which page, listrow fixes the
 * page size, and each reply row is read into Bean. All three fields go out as the request's
 * parameters, so a caller chooses only type and page. Each row carries two ids, a profile summary,
 * level badges and a follow status.
 */
package com.galnera.application.ui.index4.friends.api;

import com.hjq.http.config.IRequestApi;

/**
 * Relation lists of the signed-in user: type 77 the users I follow, any other type my friends (users
 * who follow each other); one page of ten.
 */
public final class FollowsFriendsApi implements IRequestApi {

    private int type;
    private int page;
    /**
     * Fixed at 10 with no setter, so every request asks for pages of ten rows.
     */
    private int listrow = 10;

    /**
     * Type comes before page; both are sent as given, so the caller decides where page counting
     * starts.
     */
    public FollowsFriendsApi setParameters(int type, int page) {
        this.type = type;
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userfollow/my_follow_list";
    }

    /**
     * The other user of a relation (id and user_id both name them), with the badges the rows show;
     * status 1 when the signed-in user follows them.
     */
    public static class Bean {

        /**
         * The ids and the level badges are strings, so compare them with equals rather than ==;
         * the int flags default to 0 when a key is missing.
         */
        private String id;
        private String user_id;
        private String avatar;
        private String nickname;
        private String wealth_level;
        private String charm_level;
        private int gender;
        private int idcard_status;
        private int real_status;
        private int is_active;
        /**
         * Read from the reply like the other fields; nothing here ties it to a follow action, so a
         * toggle has to be written back with setStatus.
         */
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getWealth_level() {
            return wealth_level;
        }

        public void setWealth_level(String wealth_level) {
            this.wealth_level = wealth_level;
        }

        public String getCharm_level() {
            return charm_level;
        }

        public void setCharm_level(String charm_level) {
            this.charm_level = charm_level;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIdcard_status() {
            return idcard_status;
        }

        public void setIdcard_status(int idcard_status) {
            this.idcard_status = idcard_status;
        }

        public int getReal_status() {
            return real_status;
        }

        public void setReal_status(int real_status) {
            this.real_status = real_status;
        }

        public int getIs_active() {
            return is_active;
        }

        public void setIs_active(int is_active) {
            this.is_active = is_active;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
