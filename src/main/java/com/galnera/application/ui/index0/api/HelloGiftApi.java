/*
 * Describes the greeting request at api/index/greet, which carries only the greeted user's id. Its
 * Bean returns both the free greetings left and the coin balance, so one reply is enough to update
 * both counters.
 */
package com.galnera.application.ui.index0.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description:搭讪/招呼（记录一次招呼，先用当天的免费次数）
 */
public final class HelloGiftApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/greet";
    }

    /**
     * The user being greeted.
     */
    private String user_id;

    /**
     * Returns this so the request can be passed straight into EasyHttp's api(...). The id is
     * stored as given, with no check for null or empty.
     */
    public HelloGiftApi setParameters(String user_id) {
        this.user_id = user_id;
        return this;
    }

    /**
     * free_greet_num: free greetings left today after this one; gold: the coin balance afterwards.
     */
    public static class Bean {
        private int free_greet_num;
        private int gold;

        public int getFree_greet_num() {
            return free_greet_num;
        }

        public void setFree_greet_num(int free_greet_num) {
            this.free_greet_num = free_greet_num;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }
    }
}
