/*
 * Builds a paged request to api/pay/vip_config and defines the Bean its reply is read into: one
 * vip_endtime string plus a list of VipconfigDTO options. Only page comes from the caller, and
 * listrow stays at 10. Each option pairs the values the reply carries with a checked flag. That
 * flag is held as a Boolean object, so it can be null as well as true or false.
 */
package com.galnera.application.ui.index4.vip;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class VipListApi implements IRequestApi {


    private int page;
    /**
     * Page size; no setter exists, so it is always 10.
     */
    private int listrow = 10;


    /**
     * Stores the page and returns this so the call can be chained; the value is not checked, so
     * zero or negative pages pass through.
     */
    public VipListApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/pay/vip_config";
    }

    public static final class Bean {

        private String vip_endtime;
        /**
         * Stays null when the reply never fills it, so iterating it without a null check would
         * throw a NullPointerException.
         */
        private List<VipconfigDTO> vipconfig;


        public String getVip_endtime() {
            return vip_endtime;
        }

        public void setVip_endtime(String vip_endtime) {
            this.vip_endtime = vip_endtime;
        }

        public List<VipconfigDTO> getVipconfig() {
            return vipconfig;
        }

        public void setVipconfig(List<VipconfigDTO> vipconfig) {
            this.vipconfig = vipconfig;
        }

        /**
         * One VIP option as plain fields with paired getters and setters and no logic between
         * them.
         */
        public static class VipconfigDTO {

            private int id;
            /**
             * Held as a String while diff_price is an int, so the two cannot be compared or
             * subtracted without converting one first.
             */
            private String money;
            private int days;
            private String title;
            private String info;
            private String is_show;
            private int weight;
            private int vip_level;
            private int gold_num;
            private int diff_price;
            /**
             * Uses the Boolean wrapper, so it starts as null rather than false. Unboxing it into a
             * boolean before anything sets it would throw a NullPointerException.
             */
            private Boolean checked;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public int getDays() {
                return days;
            }

            public void setDays(int days) {
                this.days = days;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            public int getVip_level() {
                return vip_level;
            }

            public void setVip_level(int vip_level) {
                this.vip_level = vip_level;
            }

            public int getGold_num() {
                return gold_num;
            }

            public void setGold_num(int gold_num) {
                this.gold_num = gold_num;
            }

            public int getDiff_price() {
                return diff_price;
            }

            public void setDiff_price(int diff_price) {
                this.diff_price = diff_price;
            }

            public Boolean getChecked() {
                return checked;
            }

            public void setChecked(Boolean checked) {
                this.checked = checked;
            }
        }
    }
}
