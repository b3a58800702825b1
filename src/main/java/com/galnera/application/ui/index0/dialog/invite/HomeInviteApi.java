/*
 * Describes the request at api/index/homeinvite for the other side of a home-page video
 * invitation. setToUserId names that user, and the reply's Bean carries their display fields along
 * with the free-call count the invitation needs.
 */
package com.galnera.application.ui.index0.dialog.invite;

import com.hjq.http.config.IRequestApi;

/**
 * @Description:首页视频邀请的对方信息
 */
public final class HomeInviteApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/homeinvite";
    }

    /**
     * Stays null until setToUserId is called on this instance.
     */
    private String to_user_id;

    /**
     * Returns this for chaining. The id is a String here, while the user ids in NearbyApi.Bean and
     * MatchApi.ListBean are ints, so callers convert them.
     */
    public HomeInviteApi setToUserId(String to_user_id) {
        this.to_user_id = to_user_id;
        return this;
    }

    /**
     * free_count: free one-minute video calls already used today (0: this call is free).
     */
    public static class Bean {
        private String avatar;
        private String nickname;
        private String desc;
        private String bio;
        private int free_count;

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

        public int getFree_count() {
            return free_count;
        }

        public void setFree_count(int free_count) {
            this.free_count = free_count;
        }
    }
}
