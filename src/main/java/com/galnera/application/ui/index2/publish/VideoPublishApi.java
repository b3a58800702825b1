/*
 * Describes the request that publishes a video: the setters fill in the video reference, cover
 * image and dimensions, each returning this so they chain in any order, and getApi gives the
 * relative path.
 */
package com.galnera.application.ui.index2.publish;

import com.hjq.http.config.IRequestApi;

/**
 * 微视发布接口
 */
public final class VideoPublishApi implements IRequestApi {

    private String video;
    private String video_img;
    /**
     * Width and height are held as strings, so callers convert pixel sizes before setting them.
     */
    private String video_width;
    private String video_height;
    public VideoPublishApi setVideo(String video) {
        this.video = video;
        return this;
    }

    public VideoPublishApi setVideo_img(String video_img) {
        this.video_img = video_img;
        return this;
    }

    public VideoPublishApi setVideo_width(String video_width) {
        this.video_width = video_width;
        return this;
    }

    public VideoPublishApi setVideo_height(String video_height) {
        this.video_height = video_height;
        return this;
    }

    @Override
    public String getApi() {
        return "api/video/add";
    }
}
