/*
 * Carries one int id to api/user/deldefaultgreet; setId stores it and returns this, and an unset
 * id stays 0.
 */
package com.galnera.application.ui.index4.zh.api;

import com.hjq.http.config.IRequestApi;

public final class ZhaoHuDelApi implements IRequestApi {

    private int id;

    public ZhaoHuDelApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/deldefaultgreet";
    }


}
