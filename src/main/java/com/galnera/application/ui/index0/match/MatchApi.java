/*
 * Describes the candidate request at api/index/matchuser, built by chaining setType and setPage
 * before handing it to EasyHttp. The reply's Bean pairs the total candidate count with one page of
 * ListBean entries. Index0ViewModel.requestData sends it with page fixed at 1 and the type its
 * caller passes.
 */
package com.galnera.application.ui.index0.match;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @Description:速配/搭讪候选用户（type 1 语音，2 视频，3 免费搭讪与首页招呼跑马灯）
 */
public final class MatchApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/matchuser";
    }

    /**
     * Both stay 0 until their setters run, and type is sent as given, with no check against the
     * values listed above.
     */
    private int type;
    private int page;

    public MatchApi setType(int type) {
        this.type = type;
        return this;
    }

    public MatchApi setPage(int page) {
        this.page = page;
        return this;
    }

    /**
     * count is the number of candidates in all; list holds this page of them.
     */
    public static class Bean {
        private int count;
        /**
         * Holds one page only, so its size can be smaller than count. It may also be null when the
         * reply leaves it out.
         */
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One candidate. selected is kept on the device only (the free-greeting grid's check mark).
         */
        public static class ListBean {
            private int id;
            private String avatar;
            private String nickname;
            private String greet_content;
            /**
             * A boxed Boolean, so it is null on every freshly parsed candidate until the device
             * sets it. Treat null as not selected.
             */
            private Boolean selected;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getGreet_content() {
                return greet_content;
            }

            public void setGreet_content(String greet_content) {
                this.greet_content = greet_content;
            }

            public Boolean getSelected() {
                return selected;
            }

            public void setSelected(Boolean selected) {
                this.selected = selected;
            }
        }
    }
}
