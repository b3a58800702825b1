/*
 * Describes one request for the qinmi level with a given user, as a request object for the hjq
 * http library. getApi gives the path, setParameters fills the single user_id field and returns
 * the same object so the call can be chained, and the nested Bean receives the reply, with
 * LevelListDTO holding each entry of its level_list.
 */
package com.tencent.qcloud.tuikit.tuichat.dialog.qinmi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 与某用户的亲密度等级
 */
public final class QinMiDuApi implements IRequestApi {

    /**
     * The path has no host and no leading slash, so it is joined to a server address to form the
     * full URL.
     */
    @Override
    public String getApi() {
        return "api/usercenter/qinmi_level";
    }

    /**
     * The request's only field; it stays null until setParameters runs.
     */
    private String user_id;

    /**
     * Returns this so it can follow the constructor in one expression; a second call replaces the
     * earlier id.
     */
    public QinMiDuApi setParameters(String user_id) {
        this.user_id = user_id;
        return this;
    }

    /**
     * Filled from the reply. level reads 0 when never set, while qinmi_sum and next_level_diff are
     * kept as the strings they arrive as.
     */
    public static final class Bean {
        private int level;
        private String level_name;
        private String qinmi_sum;
        private String next_level_diff;
        /**
         * Null unless the reply or setLevel_list supplies a list.
         */
        private List<LevelListDTO> level_list;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getQinmi_sum() {
            return qinmi_sum;
        }

        public void setQinmi_sum(String qinmi_sum) {
            this.qinmi_sum = qinmi_sum;
        }

        public String getNext_level_diff() {
            return next_level_diff;
        }

        public void setNext_level_diff(String next_level_diff) {
            this.next_level_diff = next_level_diff;
        }

        public List<LevelListDTO> getLevel_list() {
            return level_list;
        }

        public void setLevel_list(List<LevelListDTO> level_list) {
            this.level_list = level_list;
        }

        /**
         * is_unlock is a plain int with no check, so a value outside 1 to 3 passes through
         * unchanged.
         */
        public static final class LevelListDTO {
            private int level;
            private String name;
            /** 1 已解锁, 2 当前, 3 未解锁 */
            private int is_unlock;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIs_unlock() {
                return is_unlock;
            }

            public void setIs_unlock(int is_unlock) {
                this.is_unlock = is_unlock;
            }
        }
    }
}
