/*
 * Asks for one day's earnings figures: setParameters stores the day on the request, getApi names
 * the wallet path, and the reply is read into Bean, whose nine fields are all strings.
 * DailyDataViewModel builds this request from a day string and publishes the Bean it gets back as
 * it arrives.
 */
package com.galnera.application.ui.index4.dailydata;

import com.hjq.http.config.IRequestApi;

/**
 * 每日数据接口: one day's earnings summary (day "yyyy-M-d"): income in yuan by source, task gold, call minutes and
 * users, chat messages and users.
 */
public final class DailyDataApi implements IRequestApi {

    /**
     * Sent as given; nothing here checks its format, so a malformed day reaches the server
     * unchanged.
     */
    private String day;

    /**
     * Returns this so the request can be built inline, as DailyDataViewModel does inside api(...).
     */
    public DailyDataApi setParameters(String day) {
        this.day = day;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userwallet/dailydata";
    }

    public static class Bean {

        /**
         * Amounts and counts arrive as strings, so a value such as "12.50" keeps the server's
         * formatting, and a missing key reads null, not 0; any code that parses them must handle
         * both cases.
         */
        private String today_profit;
        private String today_time_income;
        private String today_gift_income;
        private String today_chat_income;
        private String today_task_income;
        private String today_time;
        private String today_user_num;
        private String today_chat_min;
        private String today_chat_user_num;

        public String getToday_profit() {
            return today_profit;
        }

        public void setToday_profit(String today_profit) {
            this.today_profit = today_profit;
        }

        public String getToday_time_income() {
            return today_time_income;
        }

        public void setToday_time_income(String today_time_income) {
            this.today_time_income = today_time_income;
        }

        public String getToday_gift_income() {
            return today_gift_income;
        }

        public void setToday_gift_income(String today_gift_income) {
            this.today_gift_income = today_gift_income;
        }

        public String getToday_chat_income() {
            return today_chat_income;
        }

        public void setToday_chat_income(String today_chat_income) {
            this.today_chat_income = today_chat_income;
        }

        public String getToday_task_income() {
            return today_task_income;
        }

        public void setToday_task_income(String today_task_income) {
            this.today_task_income = today_task_income;
        }

        public String getToday_time() {
            return today_time;
        }

        public void setToday_time(String today_time) {
            this.today_time = today_time;
        }

        public String getToday_user_num() {
            return today_user_num;
        }

        public void setToday_user_num(String today_user_num) {
            this.today_user_num = today_user_num;
        }

        public String getToday_chat_min() {
            return today_chat_min;
        }

        public void setToday_chat_min(String today_chat_min) {
            this.today_chat_min = today_chat_min;
        }

        public String getToday_chat_user_num() {
            return today_chat_user_num;
        }

        public void setToday_chat_user_num(String today_chat_user_num) {
            this.today_chat_user_num = today_chat_user_num;
        }
    }
}
