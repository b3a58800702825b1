/*
 * Submits career certification as a career name plus a URL, on the same path as RealSchoolApi,
 * which sends school fields instead.
 */
package com.galnera.application.ui.index4.authenticationcenter.work;

import com.hjq.http.config.IRequestApi;

/**
 * 职业认证提交接口
 */
public final class RealWorkApi implements IRequestApi {
    private String career;
    private String careerurl;

    public RealWorkApi setCareer(String career) {
        this.career = career;
        return this;
    }

    public RealWorkApi setCareerurl(String careerurl) {
        this.careerurl = careerurl;
        return this;
    }

    @Override
    public String getApi() {
        return "api/User/perfect_info";
    }
}
