package com.galnera.application.ui.index4.zh.api;

import com.hjq.http.config.IRequestApi;

/**
 * The signed-in user's greetings of one kind: type "0" texts, "1" voices, "2" photos, "3" all kinds;
 * ten a page unless setListRow says otherwise.
 */
public final class ZhaoHuListApi implements IRequestApi {

    private String type;
    private int page;
    private int listrow = 10;

    public ZhaoHuListApi setParameters(String type, int page) {
        this.type = type;
        this.page = page;
        return this;
    }

    /**
     * Overrides the page size of ten; a larger value fetches more greetings in one page.
     */
    public ZhaoHuListApi setListRow(int listrow) {
        this.listrow = listrow;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/greetcontentlist";
    }

    /**
     * A greeting: type 0 text (content is the text), 1 voice (title, content the URL, duration in
     * seconds), 2 photo (content the URL); is_default 1 marks the default voice. playing is kept on the
     * screen only.
     */
    public static class Bean {

        private int id;
        private int type;
        private String title;
        private String content;
        /**
         * Seconds as a string; parse before formatting, for example "75" shows as 1:15.
         */
        private String duration;
        /**
         * Only 1 marks the default voice; any other value, including a missing field read as 0,
         * means not default.
         */
        private int is_default;
        /**
         * playing starts false for every loaded greeting and is set only by the screen.
         */
        private boolean playing;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public boolean getPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
