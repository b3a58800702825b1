package com.galnera.application.ui.index4.dailydata;

import com.hjq.http.config.IRequestApi;

/**
 * 每日礼物收益接口: the gifts received on one day (day "yyyy-M-d"), a page at a time.
 */
public final class DailyDataListApi implements IRequestApi {

    /**
     * The field names day, page and listrow are sent as the parameter names.
     */
    private String day;
    private int page;
    /**
     * Page size sent with every request. It is fixed at ten because no setter changes it.
     */
    private int listrow = 10;

    public DailyDataListApi setParameters(String day, int page) {
        this.day = day;
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userwallet/dailygiftlist";
    }

    /**
     * One gift received: its name, how many (number) and what it earned in yuan (change_value).
     */
    public static class Bean {

        private String gift_name;
        private int number;
        /**
         * number is an int, but change_value is a string, so the yuan amount keeps its decimal
         * text.
         */
        private String change_value;

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getChange_value() {
            return change_value;
        }

        public void setChange_value(String change_value) {
            this.change_value = change_value;
        }
    }
}
