package com.galnera.application.ui.index4.invite.income;

import com.hjq.http.config.IRequestApi;

/**
 * 邀请收益排行接口: inviters ranked by their invite earnings, a page at a time.
 */
public final class InviteListApi implements IRequestApi {

    private int page;
    /**
     * Page size of ten, sent with every request. No setter changes it.
     */
    private int listrow = 10;

    public InviteListApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        // The capital U in Userintro is part of the path as sent.
        return "api/Userintro/introranking";
    }

    /**
     * One inviter: how many users they invited (intro_num) and their earnings (sum). index is the rank the list
     * screen gives the row.
     */
    public static class Bean {

        private String avatar;
        private String nickname;
        private int intro_num;
        /**
         * sum is a string so the earnings keep their decimal text.
         */
        private String sum;
        /**
         * The reply has no index, so it is 0 after parsing until the list screen sets the rank.
         */
        private int index;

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

        public int getIntro_num() {
            return intro_num;
        }

        public void setIntro_num(int intro_num) {
            this.intro_num = intro_num;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
