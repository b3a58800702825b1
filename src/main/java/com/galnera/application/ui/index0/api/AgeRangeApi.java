/*
 * Describes the age-range request at api/index/agerange, which sends no parameters. Bean holds one
 * range as an int id and the title shown for it.
 */
package com.galnera.application.ui.index0.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description:首页筛选年龄段
 */
public final class AgeRangeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/agerange";
    }

    public static class Bean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
