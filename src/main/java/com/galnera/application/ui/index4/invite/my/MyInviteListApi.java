/*
 * Pages through the users the signed-in user invited: setParameters picks the page, listrow fixes
 * ten rows per page, and each row is read into Bean.
 */
package com.galnera.application.ui.index4.invite.my;

import com.hjq.http.config.IRequestApi;

/**
 * 我的邀请列表接口: the users the signed-in user invited, a page at a time.
 */
public final class MyInviteListApi implements IRequestApi {

    private int page;
    /**
     * No setter, so the page size stays at ten for every request.
     */
    private int listrow = 10;

    /**
     * Returns this so the page can be set inline where the request is built.
     */
    public MyInviteListApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Userintro/myintrolist";
    }

    /**
     * One invited user: when they joined (createtime) and the rebate they earned the inviter (cash_money).
     */
    public static class Bean {

        private String avatar;
        private String nickname;
        /**
         * Both are strings, so the join time and the rebate keep the server's own text; a missing
         * key reads null.
         */
        private String createtime;
        private String cash_money;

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

        public String getCash_money() {
            return cash_money;
        }

        public void setCash_money(String cash_money) {
            this.cash_money = cash_money;
        }
    }
}
