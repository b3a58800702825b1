/*
 * Deletes one of the user's own videos. The video id is sent as a String parameter.
 */
package com.galnera.application.ui.index2.myvideo;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 删除我的视频
 */
public final class MyVideoDelApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/video/del";
    }
    private String id;
    /**
     * Sets the video id and returns this, so it can be chained into the request call.
     */
    public MyVideoDelApi setParameters(String id) {
        this.id = id;
        return this;

    }


}
