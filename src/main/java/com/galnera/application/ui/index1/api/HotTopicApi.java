/*
 * Describes the paged topic-list request at api/topicdongtai/topiclist. The page stored by
 * setParameters and a fixed row count are sent with the request, and each reply entry becomes a
 * Bean. HotTopicInfoApi.Bean extends this Bean, so the topic page's header parses the same fields
 * plus its notice.
 */
package com.galnera.application.ui.index1.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 热门话题列表, hottest first, paged
 */
public final class HotTopicApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/topicdongtai/topiclist";
    }

    private int page;
    /**
     * Fixed at ten with no setter, the same as in NearbyApi and ViewMeApi, so each page step moves
     * ten topics.
     */
    private int listrow = 10;

    /**
     * Returns this for chaining. Only the page changes between calls; the row count stays at ten.
     */
    public HotTopicApi setParameters(int page) {
        this.page = page;
        return this;
    }

    /**
     * One topic: icon_type 1 marks it hot, 2 new; t_number is how many posts it has.
     */
    public static class Bean {
        private int id;
        private String name;
        private String image;
        /**
         * A count sent with each topic, separate from the pages of this list.
         */
        private int t_number;
        private int icon_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getT_number() {
            return t_number;
        }

        public void setT_number(int t_number) {
            this.t_number = t_number;
        }

        public int getIcon_type() {
            return icon_type;
        }

        public void setIcon_type(int icon_type) {
            this.icon_type = icon_type;
        }
    }
}
