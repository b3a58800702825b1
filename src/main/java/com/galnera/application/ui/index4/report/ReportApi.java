package com.galnera.application.ui.index4.report;

import com.hjq.http.config.IRequestApi;

/**
 * Files a report against a user: kind, text and up to three image URLs (comma separated).
 */
public final class ReportApi implements IRequestApi {

    private String user_id;
    private String type_id;
    private String content;
    /**
     * images is one comma-joined string of up to three URLs, not a list, so join them before
     * calling setParameters.
     */
    private String images;

    public ReportApi setParameters(String user_id, String type_id, String content, String images) {
        this.user_id = user_id;
        this.type_id = type_id;
        this.content = content;
        this.images = images;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userreport/report_one";
    }
}
