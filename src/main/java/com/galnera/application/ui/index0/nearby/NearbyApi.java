/*
 * Describes the home user-list request at api/index/nearuser. setParameters picks the list type
 * and page, setAgeId can add an age range, and each reply row becomes a Bean with the user's card
 * plus their online and chat state. The request carries whatever the setters last stored on the
 * instance.
 */
package com.galnera.application.ui.index0.nearby;

import com.hjq.http.config.IRequestApi;

/**
 * @Description:首页用户列表（type 0 推荐，1 附近，2 新人）
 */
public final class NearbyApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/nearuser";
    }

    private int type;

    private int page;
    /**
     * A String here, while AgeRangeApi.Bean.id is an int, so the chosen range's id has to be
     * turned into text first. It stays null until setAgeId is called.
     */
    private String age_id;
    /**
     * The page size is fixed at ten with no setter, so each page step moves ten users. If pages
     * count from 1, page 3 covers the 21st to 30th user.
     */
    private int listrow = 10;

    /**
     * Sets type and page together but leaves age_id alone. A reused instance therefore keeps
     * sending the age range chosen earlier when the tab or page changes.
     */
    public NearbyApi setParameters(int type, int page) {
        this.type = type;
        this.page = page;
        return this;

    }
    /**
     * Returns this so it chains after setParameters. Passing null clears the age choice on this
     * instance.
     */
    public NearbyApi setAgeId(String age_id) {
        this.age_id = age_id;
        return this;

    }

    /**
     * One listed user. is_active: 1 online, 0 offline, negative hidden; is_chat: 1 once the viewer has greeted or
     * chatted with this user.
     */
    public static class Bean {
        private int id;
        private String avatar;
        private String nickname;
        private String desc;
        private String bio;
        /**
         * Comes as a String rather than a number, so it must be parsed before any numeric
         * comparison.
         */
        private String wealth_level;
        private int gender;
        private int is_vip;
        private int is_recommend;
        private int real_status;
        private int idcard_status;
        /**
         * Test the sign, not only 1 or 0: under the rule above, any negative value hides the
         * online state. A check for 0 alone would show a hidden user as offline.
         */
        private int is_active;
        private int is_chat;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public String getWealth_level() {
            return wealth_level;
        }

        public void setWealth_level(String wealth_level) {
            this.wealth_level = wealth_level;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public int getReal_status() {
            return real_status;
        }

        public void setReal_status(int real_status) {
            this.real_status = real_status;
        }

        public int getIdcard_status() {
            return idcard_status;
        }

        public void setIdcard_status(int idcard_status) {
            this.idcard_status = idcard_status;
        }

        public int getIs_active() {
            return is_active;
        }

        public void setIs_active(int is_active) {
            this.is_active = is_active;
        }

        public int getIs_chat() {
            return is_chat;
        }

        public void setIs_chat(int is_chat) {
            this.is_chat = is_chat;
        }
    }
}
