/*
 * Asks for unread notification counts; the request carries no parameters, and the nested Bean
 * receives the reply with a total plus counts and summary text for the two notification kinds.
 */
package com.galnera.application.ui.index3.notify;

import com.hjq.http.config.IRequestApi;

/**
 * 未读的通知数量
 */
public final class NotifyNumApi implements IRequestApi {


    @Override
    public String getApi() {
        return "api/message/unreadnum";
    }

    /**
     * Field names are kept identical to the reply keys so the parser can fill them; totalnum is
     * taken as the server sends it and is never recomputed here from num and offnum.
     */
    public static final class Bean {

        /**
         * totalnum : 0  总数
         * num : 0  系统通知数
         * offnum : 1  互动通知数
         * content : 1  系统通知内容
         * offcontent : 你有1条的互动通知  互动通知内容
         */
        private int totalnum;
        private int num;
        private int offnum;
        private String content;
        private String offcontent;

        public int getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(int totalnum) {
            this.totalnum = totalnum;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getOffnum() {
            return offnum;
        }

        public void setOffnum(int offnum) {
            this.offnum = offnum;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOffcontent() {
            return offcontent;
        }

        public void setOffcontent(String offcontent) {
            this.offcontent = offcontent;
        }
    }

}
