/*
 * Describes the request that deletes one video: setId stores the target id and returns the same
 * object so the call chains.
 */
package com.galnera.application.ui.index2.publish;

import com.hjq.http.config.IRequestApi;

/**
 * 微视删除接口
 */
public final class VideoDeleteApi implements IRequestApi{

    private String id;

    public VideoDeleteApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/video/del";
    }
}
