/*
 * Builds a request to api/User/addalipayaccount from five fields, each filled by its own setter
 * that returns the same object, so a caller chains only the setters it needs. Any field never set
 * keeps its Java default: null for the strings and 0 for type.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.alipaybind;

import com.hjq.http.config.IRequestApi;

public final class AlipayBindApi implements IRequestApi {


    private String id;
    private int type;
    private String realname;
    private String banknumber;
    private String bankname;


    public AlipayBindApi setId(String id) {
        this.id = id;
        return this;
    }

    public AlipayBindApi setType(int type) {
        this.type = type;
        return this;
    }

    public AlipayBindApi setRealname(String realname) {
        this.realname = realname;
        return this;
    }

    public AlipayBindApi setBanknumber(String banknumber) {
        this.banknumber = banknumber;
        return this;
    }

    public AlipayBindApi setBankname(String bankname) {
        this.bankname = bankname;
        return this;
    }

    @Override
    public String getApi() {
        return "api/User/addalipayaccount";
    }
}
