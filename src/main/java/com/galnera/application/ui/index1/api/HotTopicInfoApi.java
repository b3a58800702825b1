package com.galnera.application.ui.index1.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 话题详情 (the topic page's header)
 */
public final class HotTopicInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/topicdongtai/topicinfo";
    }

    /**
     * Stays 0 unless setParameters is called.
     */
    private int id;

    public HotTopicInfoApi setParameters(int id) {
        this.id = id;
        return this;
    }

    /**
     * The topic as listed (icon_type 1 hot, 2 new; t_number its post count), with info, its notice (公告).
     */
    public static class Bean extends HotTopicApi.Bean {
        /**
         * Gson also fills the inherited HotTopicApi.Bean fields, so one reply fills both the topic
         * and its info.
         */
        private String info;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
