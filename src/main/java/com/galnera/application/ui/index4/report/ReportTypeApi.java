package com.galnera.application.ui.index4.report;

import com.hjq.http.config.IRequestApi;

/**
 * The kinds of report a user can file.
 */
public final class ReportTypeApi implements IRequestApi {

    /**
     * Takes no parameters; every call asks for the full set of report kinds.
     */
    @Override
    public String getApi() {
        return "api/userreport/report_type";
    }

    /**
     * A report kind; checked is kept on the screen only (the chosen kind).
     */
    public static class Bean {

        private String id;
        private String name;
        /**
         * Not sent by the server, so checked is false on every freshly loaded Bean until the
         * screen sets it.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
