/*
 * Requests the user's invitation statistics, filtered by a keyword; the reply fills Bean with this
 * week's and last week's profit and invite counts and an overall count.
 */
package com.galnera.application.ui.index4.invite;

import com.hjq.http.config.IRequestApi;

/**
 * 我的邀请统计接口
 */
public final class InviteApi implements IRequestApi {

    private String keyword;

    public InviteApi setParameters(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Userintro/myintrotop";
    }
    /**
     * Every field, counts included, is a String as sent, so comparing weeks or adding values needs
     * parsing first, and a key missing from the reply leaves its field null.
     */
    public static final class Bean {
        private String week_profit;
        private String last_week_profit;
        private String week_count;
        private String last_week_count;
        private String total_count;

        public String getWeek_profit() {
            return week_profit;
        }

        public void setWeek_profit(String week_profit) {
            this.week_profit = week_profit;
        }

        public String getLast_week_profit() {
            return last_week_profit;
        }

        public void setLast_week_profit(String last_week_profit) {
            this.last_week_profit = last_week_profit;
        }

        public String getWeek_count() {
            return week_count;
        }

        public void setWeek_count(String week_count) {
            this.week_count = week_count;
        }

        public String getLast_week_count() {
            return last_week_count;
        }

        public void setLast_week_count(String last_week_count) {
            this.last_week_count = last_week_count;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }
    }
}
