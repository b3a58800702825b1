/*
 * Describes the demo list request. setParameters stores page and type on the request object and
 * returns it for chaining; Data and Bean are the shapes the list answer is read into.
 */
package com.galnera.mylibrary.demo.fragment;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The demo list: one page of items of a type (-1 for any page and type).
 */
public class Demo2Api implements IRequestApi {

    /**
     * Both fields stay 0 until setParameters is called.
     */
    private int page;
    private int type;

    @Override
    public String getApi() {
        return "api/demo/list";
    }

    public Demo2Api setParameters(int page, int type) {
        this.page = page;
        this.type = type;
        return this;
    }

    public static class Data {
        private List<Bean> data;

        public List<Bean> getData() {
            return data;
        }
    }

    public static class Bean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
