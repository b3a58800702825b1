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

    private int id;

    public HotTopicInfoApi setParameters(int id) {
        this.id = id;
        return this;
    }

    /**
     * The topic: info is its notice (公告); icon_type 1 hot, 2 new; t_number its post count.
     */
    public static class Bean {
        private int id;
        private String name;
        private String image;
        private String info;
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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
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
