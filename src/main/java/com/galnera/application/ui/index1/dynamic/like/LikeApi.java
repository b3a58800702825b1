package com.galnera.application.ui.index1.dynamic.like;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 动态的点赞列表 (who liked a post, latest first)
 */
public final class LikeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/topicdongtai/dongtaigoodlist";
    }

    /**
     * dt_id is the post whose likes are listed, and page is which slice of listrow rows to fetch.
     */
    private int dt_id;
    private int page;
    /**
     * Same page size as the gift list shown in the other tab.
     */
    private int listrow = 30;

    /**
     * This sets both paging inputs in one call. listrow keeps its 30.
     */
    public LikeApi setParameters(int dt_id, int page) {
        this.dt_id = dt_id;
        this.page = page;
        return this;
    }

    /**
     * One row: the user, and when they liked (createtime) or, answered by the gift list, how many gifts they sent (count).
     */
    public static class Bean {
        private String avatar;
        private String nickname;
        private String createtime;
        /**
         * count is an int, so a row without it reads 0, and createtime reads null when absent. The
         * screen picks the field that fits its list.
         */
        private int count;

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

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
