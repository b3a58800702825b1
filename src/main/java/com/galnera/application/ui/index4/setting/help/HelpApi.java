/*
 * Asks for one page of help-centre questions, ten a page. Each entry comes back as a Bean whose
 * title and content the screen shows.
 */
package com.galnera.application.ui.index4.setting.help;

import com.hjq.http.config.IRequestApi;

/**
 * 帮助中心问题列表接口
 */
public final class HelpApi implements IRequestApi {

    private int page;
    private int listrow = 10;

    public HelpApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/help/helplist";
    }

    /**
     * One question and its answer; checked is local only (whether the answer is expanded).
     */
    public static class Bean {

        private String title;
        private String content;
        /**
         * checked is a boxed Boolean, so it stays null until the screen sets it. Reading it into a
         * plain boolean while it is null throws a NullPointerException on unboxing.
         */
        private Boolean checked;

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

        public Boolean getChecked() {
            return checked;
        }

        public void setChecked(Boolean checked) {
            this.checked = checked;
        }
    }
}
