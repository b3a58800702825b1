/*
 * Reads the signed-in user's wallet with a request that carries no fields; the reply is read into
 * Bean.
 */
package com.galnera.application.ui.index4.exchange;

import com.hjq.http.config.IRequestApi;

/**
 * 我的钱包接口: the signed-in user's gold, cash balance (money, withdrawable) and diamonds' cash value (rmb_money).
 */
public final class MyWalletApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/userwallet/mywallet";
    }

    public static class Bean {

        /**
         * gold is an int and defaults to 0 when the key is absent, while the two cash amounts are
         * strings that keep the server's decimal text and read null when absent.
         */
        private int gold;
        private String money;
        private String rmb_money;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRmb_money() {
            return rmb_money;
        }

        public void setRmb_money(String rmb_money) {
            this.rmb_money = rmb_money;
        }
    }
}
