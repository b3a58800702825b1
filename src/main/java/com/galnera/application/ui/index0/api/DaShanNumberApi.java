/*
 * Request description for the free-greeting count endpoint. getApi gives the path relative to the
 * HTTP library's base URL. The user_id field is the value the library sends as the request
 * parameter. The response body maps onto Bean.
 */
package com.galnera.application.ui.index0.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description:免费打招呼数量
 */
public final class DaShanNumberApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/freegreetnum";
    }

    private String user_id;


    /**
     * Returns this, so the call can be chained while building the request.
     */
    public DaShanNumberApi setParameters(String user_id) {
        this.user_id = user_id;
        return this;

    }


    /**
     * Holds separate free-greeting counts for regular and VIP users. Each int stays 0 unless it is
     * set.
     */
    public static final class Bean {
        private int free_greet_num;
        private int vip_free_greet_num;

        public int getFree_greet_num() {
            return free_greet_num;
        }

        public void setFree_greet_num(int free_greet_num) {
            this.free_greet_num = free_greet_num;
        }

        public int getVip_free_greet_num() {
            return vip_free_greet_num;
        }

        public void setVip_free_greet_num(int vip_free_greet_num) {
            this.vip_free_greet_num = vip_free_greet_num;
        }
    }

}
