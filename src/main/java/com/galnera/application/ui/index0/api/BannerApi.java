package com.galnera.application.ui.index0.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 轮播图 of one place in the app (type 1: the posts tab)
 */
public final class BannerApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/bannerlist";
    }

    /**
     * EasyHttp sends request fields under their own names. This stays 0 if setParameters is never
     * called.
     */
    private int type;

    public BannerApi setParameters(int type) {
        this.type = type;
        return this;
    }

    /**
     * One slide: its picture and the page it opens.
     */
    public static class Bean {
        /**
         * Gson fills image and url by field name, so the names must match the reply keys.
         */
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
