/*
 * Pages through the report history, chosen by type and page number, ten a page. Each report comes
 * back as a Bean with the other side's nickname, the kind's display name, the text, the images and
 * the audit state.
 */
package com.galnera.application.ui.index4.setting.jubaohistory;

import com.hjq.http.config.IRequestApi;

/**
 * 举报记录接口; type 0 lists the reports I made, 1 the reports made against me.
 */
public final class JuBaoHistoryApi implements IRequestApi {

    /**
     * type is an int here, unlike the string type that the guard-list request takes.
     */
    private int type;
    private int page;
    private int listrow = 10;

    /**
     * Sets both values at once and returns this for chaining. An instance that skips this sends
     * type 0 and page 0.
     */
    public JuBaoHistoryApi setParameters(int type, int page) {
        this.type = type;
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userreport/report_list";
    }

    /**
     * One report: nickname is the other side, images a comma list; status 0 in progress, 1 handled (auditremark
     * holds the result).
     */
    public static class Bean {

        private String nickname;
        /**
         * type_name already holds the kind's display name rather than an id.
         */
        private String type_name;
        private String content;
        private String createtime;
        /**
         * status is a plain int, so an answer without it reads 0 (in progress).
         */
        private int status;
        private String auditremark;
        /**
         * images stays one comma-joined string, and splitting it into URLs is left to the reader.
         */
        private String images;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAuditremark() {
            return auditremark;
        }

        public void setAuditremark(String auditremark) {
            this.auditremark = auditremark;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }
}
