/*
 * Submits school certification as a school name plus a URL; it posts to the same path as
 * RealWorkApi, so the two requests differ only in which fields are filled.
 */
package com.galnera.application.ui.index4.authenticationcenter.school;

import com.hjq.http.config.IRequestApi;

/**
 * 学校认证提交接口
 */
public final class RealSchoolApi implements IRequestApi {

    private String schoolname;
    private String schoolurl;

    public RealSchoolApi setSchoolname(String schoolname) {
        this.schoolname = schoolname;
        return this;
    }

    public RealSchoolApi setSchoolurl(String schoolurl) {
        this.schoolurl = schoolurl;
        return this;
    }

    @Override
    public String getApi() {
        return "api/User/perfect_info";
    }
}
