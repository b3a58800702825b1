/*
 * Request for the home page type names. The type field, set through the chainable setParameters,
 * is sent as its parameter.
 */
package com.galnera.application.ui.index0.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description:首页类型名称
 */
public final class Index0TypeNameApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/typename";
    }
    private int type;
    public Index0TypeNameApi setParameters(int type) {
        this.type = type;
        return this;

    }

}
