package com.galnera.application.ui.index4.gift;

import com.hjq.http.config.IRequestApi;

/**
 * 赠送礼物接口: number gifts gift_id to the user user_id, paid in gold.
 */
public final class GiveGiftApi implements IRequestApi {

    private String user_id;
    private String gift_id;
    /**
     * number is sent as a string, for example "52" taken from the count pop-up's name, not as an
     * int.
     */
    private String number;

    public GiveGiftApi setParameters(String user_id, String gift_id, String number) {
        this.user_id = user_id;
        this.gift_id = gift_id;
        this.number = number;
        return this;
    }

    @Override
    public String getApi() {
        return "api/gift/givegift";
    }

    /**
     * The answer to a gift sent: what it cost and the gold left.
     */
    public static class Bean {

        /**
         * gold is the balance after paying cost, so it can replace the shown balance without
         * another wallet request.
         */
        private int cost;
        private int gold;

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }
    }
}
