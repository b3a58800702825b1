/*
 * Builds the profile-completion request sent to api/user/perfect_info. setParameters fills the
 * seven core fields at once. The school and career names and their url fields are set by separate
 * chained setters, so any field that is never set stays null. Each setter returns this, so calls
 * can be chained in any order before the request is sent.
 */
package com.galnera.application.ui.index4.login.perfectdata;

import com.hjq.http.config.IRequestApi;

public final class PerfectDataApi implements IRequestApi {

    private String avatar;
    private String nickname;
    private String schoolname;
    private String birthday;
    private String hometown_cityid;
    private String career;
    private String careerurl;
    private String schoolurl;
    private String introcode;
    private String job_id;
    private String character_id;

    public PerfectDataApi setParameters(String avatar,String nickname,String birthday,String hometown_cityid,String job_id,String character_id,String introcode){
        this.avatar = avatar;
        this.nickname = nickname;
        this.birthday = birthday;
        this.hometown_cityid = hometown_cityid;
        this.job_id = job_id;
        this.character_id = character_id;
        this.introcode = introcode;
        return this;
    }

    public PerfectDataApi setSchoolname(String schoolname){
        this.schoolname = schoolname;
        return this;
    }

    public PerfectDataApi setSchoolurl(String schoolurl){
        this.schoolurl = schoolurl;
        return this;
    }

    public PerfectDataApi setCareer(String career){
        this.career = career;
        return this;
    }

    public PerfectDataApi setCareerurl(String careerurl){
        this.careerurl = careerurl;
        return this;
    }

    /**
     * introcode is also written by setParameters, so whichever of the two runs last sets the
     * value; for example, setParameters(..., "a") followed by setIntrocode("b") leaves b.
     */
    public PerfectDataApi setIntrocode(String introcode){
        this.introcode = introcode;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/perfect_info";
    }
}
