/*
 * Describes a request that fetches a user's info: setParameters stores the uid, and getApi gives
 * the usercenter path it is sent to.
 */
package com.galnera.application.ui.index4.personalcenter;

import com.hjq.http.config.IRequestApi;

public final class PersonalCenterApi implements IRequestApi {

    private String uid;

    public PersonalCenterApi setParameters(String uid){
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/usercenter/getuserinfo";
    }

}
