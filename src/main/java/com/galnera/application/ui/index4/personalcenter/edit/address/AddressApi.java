/*
 * Request for the area list path; pid is the only parameter it carries, and the chaining setter
 * sets it.
 */
package com.galnera.application.ui.index4.personalcenter.edit.address;

import com.hjq.http.config.IRequestApi;

public final class AddressApi implements IRequestApi {

    private String pid;

    public AddressApi setParameters(String pid) {
        this.pid = pid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/area/area_list";
    }
}
