/*
 * Describes a delete request for one item: setParameters stores its id string and returns this, so
 * it can be chained straight into the request call.
 */
package com.galnera.application.ui.index4.mydynamic;

import com.hjq.http.config.IRequestApi;

public final class MyDynamicDelApi implements IRequestApi {

    private String id;

    public MyDynamicDelApi setParameters(String id){
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/topicdongtai/deldongtai";
    }
}
