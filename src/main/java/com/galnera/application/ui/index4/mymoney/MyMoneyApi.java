/*
 * Requests the gold recharge configuration and describes the shape of its data. MyMoneyApi itself
 * carries only the page number, with listrow fixed at 10. The nested Bean holds a gold amount, a
 * money_to_gold string, an is_first int and a list of GoldconfigDTO entries. Each entry combines
 * configuration values with three extra values, checked, customValue and editTextSelected, that
 * callers can set on top of that data as options are picked or edited.
 */
package com.galnera.application.ui.index4.mymoney;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class MyMoneyApi implements IRequestApi {
    private int page;
    private int listrow = 10;

    /**
     * Only the page can be set; listrow has no setter here, so every request sends listrow 10.
     */
    public MyMoneyApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/pay/gold_config";
    }

    /**
     * Plain holder whose getter and setter pairs read and write the matching fields with no checks
     * or copying, so a value that was never set comes back as its default.
     */
    public static final class Bean {

        private int gold;
        private String money_to_gold;
        private int is_first;
        /**
         * This list is null until setGoldconfig stores one, so code that loops over getGoldconfig
         * must handle null first.
         */
        private List<GoldconfigDTO> goldconfig;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public String getMoney_to_gold() {
            return money_to_gold;
        }

        public void setMoney_to_gold(String money_to_gold) {
            this.money_to_gold = money_to_gold;
        }

        public int getIs_first() {
            return is_first;
        }

        public void setIs_first(int is_first) {
            this.is_first = is_first;
        }

        public List<GoldconfigDTO> getGoldconfig() {
            return goldconfig;
        }

        public void setGoldconfig(List<GoldconfigDTO> goldconfig) {
            this.goldconfig = goldconfig;
        }

        /**
         * Holds one configuration option; id, weight, is_default, is_first and the first_ and vip_
         * values are ints that default to 0, while money, gold, is_show and title are strings that
         * stay null until set.
         */
        public static class GoldconfigDTO {
            private int id;
            private String money;
            /**
             * gold is a String here but an int in Bean, so convert one of them before comparing or
             * adding the two.
             */
            private String gold;
            private String is_show;
            private String title;
            private int weight;
            private int is_default;
            private int is_first;
            private int first_gold;
            private int first_vipdays;
            private int vip_gold;

            /**
             * The three fields below are boxed and start as null, so using getChecked or
             * getEditTextSelected directly in an if condition throws a NullPointerException on
             * unboxing until a setter has stored a value.
             */
            private Boolean checked;
            private String customValue;
            private Boolean editTextSelected;

            // Getters and Setters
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

            public String getGold() {
                return gold;
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public int getFirst_gold() {
                return first_gold;
            }

            public void setFirst_gold(int first_gold) {
                this.first_gold = first_gold;
            }

            public int getFirst_vipdays() {
                return first_vipdays;
            }

            public void setFirst_vipdays(int first_vipdays) {
                this.first_vipdays = first_vipdays;
            }

            public int getVip_gold() {
                return vip_gold;
            }

            public void setVip_gold(int vip_gold) {
                this.vip_gold = vip_gold;
            }

            public int getIs_first() {
                return is_first;
            }

            public void setIs_first(int is_first) {
                this.is_first = is_first;
            }

            public Boolean getChecked() {
                return checked;
            }

            public void setChecked(Boolean checked) {
                this.checked = checked;
            }

            public String getCustomValue() {
                return customValue;
            }

            public void setCustomValue(String customValue) {
                this.customValue = customValue;
            }

            public Boolean getEditTextSelected() {
                return editTextSelected;
            }

            public void setEditTextSelected(Boolean editTextSelected) {
                this.editTextSelected = editTextSelected;
            }

            public int getIs_default() {
                return is_default;
            }

            public void setIs_default(int is_default) {
                this.is_default = is_default;
            }
        }
    }
}
