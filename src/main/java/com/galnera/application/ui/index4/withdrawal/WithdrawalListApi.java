/*
 * Fetches the withdrawal options as one Bean: show holds the rules text, withdrawal_rate the fee
 * percent and list the amounts. The screen marks a choice by setting checked on one ListBean. For
 * the custom entry it keeps the typed text in customValue, so the same objects carry both server
 * data and selection state.
 */
package com.galnera.application.ui.index4.withdrawal;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 提现金额配置接口: the amounts one can withdraw, the fee rate (percent) and the rules text.
 */
public final class WithdrawalListApi implements IRequestApi {

    /**
     * The request sends page and listrow like the paged lists do, yet the answer is a single Bean
     * holding the whole list.
     */
    private int page;
    private int listrow = 10;

    public WithdrawalListApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userwallet/withdrawal_config";
    }

    public static class Bean {

        private String show;
        /**
         * The rate is a percent, so 5.0 on an amount of 100 would mean a fee of 5. Nothing in this
         * class applies the rate.
         */
        private double withdrawal_rate;
        private List<ListBean> list;

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public double getWithdrawal_rate() {
            return withdrawal_rate;
        }

        public void setWithdrawal_rate(double withdrawal_rate) {
            this.withdrawal_rate = withdrawal_rate;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One amount: id -1 is the custom amount. checked, editTextSelected and customValue are the screen's own
         * state, not sent by the server.
         */
        public static class ListBean {

            private int id;
            /**
             * money and real_money arrive as strings, so comparing or summing them needs parsing
             * first.
             */
            private String money;
            private String real_money;
            private int type;
            private boolean checked;
            private boolean editTextSelected;
            /**
             * customValue holds the typed amount as text and stays null until the screen sets it.
             */
            private String customValue;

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

            public String getReal_money() {
                return real_money;
            }

            public void setReal_money(String real_money) {
                this.real_money = real_money;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Because this getter uses the is- prefix, Kotlin reads it as the property isChecked,
             * whereas the other beans' getChecked reads as checked.
             */
            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isEditTextSelected() {
                return editTextSelected;
            }

            public void setEditTextSelected(boolean editTextSelected) {
                this.editTextSelected = editTextSelected;
            }

            public String getCustomValue() {
                return customValue;
            }

            public void setCustomValue(String customValue) {
                this.customValue = customValue;
            }
        }
    }
}
