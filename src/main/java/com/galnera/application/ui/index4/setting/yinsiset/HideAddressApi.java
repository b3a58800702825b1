/*
 * Carries one int is_hideaddress to the api/Userset/chargeset path; setParameters stores it and
 * returns this so calls chain.
 */
package com.galnera.application.ui.index4.setting.yinsiset;

import com.hjq.http.config.IRequestApi;

public final class HideAddressApi implements IRequestApi {


    private int is_hideaddress;

    public HideAddressApi setParameters(int is_hideaddress){
        this.is_hideaddress = is_hideaddress;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Userset/chargeset";
    }
}
