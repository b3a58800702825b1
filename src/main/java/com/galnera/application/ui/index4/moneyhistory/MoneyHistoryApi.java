package com.galnera.application.ui.index4.moneyhistory;

import com.hjq.http.config.IRequestApi;

/**
 * 余额明细接口: the cash-balance log, a page at a time. Its Bean is also the row of the gold log (GoldHistoryApi).
 */
public final class MoneyHistoryApi implements IRequestApi {

    private int page;
    private int listrow = 10;
    /**
     * type picks which log comes back. The field names are the parameter names sent.
     */
    private int type;

    /**
     * The arguments come type first, then page.
     */
    public MoneyHistoryApi setParameters(int type, int page) {
        this.type = type;
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userwallet/my_money_log";
    }

    /**
     * One log row: change_value carries its sign ("-20" spent, "100" received).
     */
    public static class Bean {

        /**
         * The sign is part of the text, so keep this as a string. A leading "-" marks money spent.
         */
        private String change_value;
        private String createtime;
        /**
         * GoldHistoryApi reuses this Bean, so its rows need the same three keys.
         */
        private String log_text;

        public String getChange_value() {
            return change_value;
        }

        public void setChange_value(String change_value) {
            this.change_value = change_value;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getLog_text() {
            return log_text;
        }

        public void setLog_text(String log_text) {
            this.log_text = log_text;
        }
    }
}
