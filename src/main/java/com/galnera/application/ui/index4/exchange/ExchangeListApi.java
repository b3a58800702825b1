/*
 * Requests the exchange configuration list one page at a time; each entry arrives as a Bean
 * holding the price, the gold granted and the exchange value, plus three nullable fields named
 * checked, customValue and editTextSelected.
 */
package com.galnera.application.ui.index4.exchange;

import com.hjq.http.config.IRequestApi;

/**
 * 兑换配置列表接口
 */
public final class ExchangeListApi implements IRequestApi {


    /**
     * Only page can be set from outside; the page size stays at 10.
     */
    private int page;
    private int listrow = 10;

    public ExchangeListApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/recharge/config";
    }

    public static final class Bean {

        /**
         * money : 充值金额
         * gold : 获得金币数量
         * money_to_gold : 兑换所能获得的金币
         */

        private int id;
        /**
         * money is text while gold and money_to_gold are ints, so any arithmetic on money needs
         * parsing first.
         */
        private String money;
        private int gold;
        /**
         * A boxed Boolean that is null until setChecked runs, so unboxing it in a condition such
         * as if (bean.getChecked()) throws NullPointerException;
         * Boolean.TRUE.equals(bean.getChecked()) avoids that.
         */
        private Boolean checked;
        private String customValue;
        /**
         * Nullable in the same way as checked.
         */
        private Boolean editTextSelected;
        private int money_to_gold;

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

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public Boolean getChecked()
        {
            return checked;
        }

        public void setChecked(Boolean checked)
        {
            this.checked = checked;
        }

        public String getCustomValue()
        {
            return customValue;
        }

        public void setCustomValue(String customValue)
        {
            this.customValue = customValue;
        }

        public Boolean getEditTextSelected()
        {
            return editTextSelected;
        }

        public void setEditTextSelected(Boolean editTextSelected)
        {
            this.editTextSelected = editTextSelected;
        }

        public int getMoney_to_gold() {
            return money_to_gold;
        }

        public void setMoney_to_gold(int money_to_gold) {
            this.money_to_gold = money_to_gold;
        }
    }

}
