package com.galnera.application.ui.index0.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description:轮播图（type 1 动态页）
 */
public final class BannerApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/banner";
    }

    private int type;

    public BannerApi setParameters(int type) {
        this.type = type;
        return this;
    }

    public static class Bean {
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
