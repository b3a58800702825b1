/*
 * Describes the set-gender request: setParameters stores the int gender and writes "android" into
 * register_from again, so that field holds the same value whether or not setParameters is called.
 */
package com.galnera.application.ui.index4.login.selectgender;

import com.hjq.http.config.IRequestApi;

public final class SelectGenderApi implements IRequestApi {

    private int gender;
    private String register_from = "android";

    public SelectGenderApi setParameters(int gender){
        this.gender = gender;
        this.register_from = "android";
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/setgender";
    }
}
