/*
 * Pages through the user's past withdrawals, ten a page. Each row comes back as a Bean with its
 * time, title, amount and review status.
 */
package com.galnera.application.ui.index4.withdrawal;

import com.hjq.http.config.IRequestApi;

/**
 * 提现记录接口: the user's withdrawals, a page at a time.
 */
public final class WithdrawalLogApi implements IRequestApi {

    private int page;
    private int listrow = 10;

    /**
     * Only the page changes between calls, while listrow stays at ten.
     */
    public WithdrawalLogApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userwallet/withdrawal_log";
    }

    /**
     * One withdrawal: number is the amount; status 0 pending, 1 approved, 2 rejected.
     */
    public static class Bean {

        private String createtime;
        private String title;
        /**
         * number is a string, so the amount is shown as the server sent it, with no rounding here.
         */
        private String number;
        /**
         * status is a plain int, so a row whose answer lacks it reads 0, which means pending.
         */
        private int status;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
