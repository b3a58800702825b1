/*
 * Sends one int id to api/user/setdefaultgreet; setId stores it and returns this, and an unset id
 * stays 0.
 */
package com.galnera.application.ui.index4.zh.api;

import com.hjq.http.config.IRequestApi;

public final class ZhaoHuSetApi implements IRequestApi {

    private int id;

    public ZhaoHuSetApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/setdefaultgreet";
    }


}
