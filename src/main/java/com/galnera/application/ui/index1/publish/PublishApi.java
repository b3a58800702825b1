package com.galnera.application.ui.index1.publish;

import com.hjq.http.config.IRequestApi;

/**
 * @Description: 发布动态
 */
public final class PublishApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/topicdongtai/adddongtai";
    }

    private String content;
    /**
     * Comma list of the uploaded files' urls ("" without media).
     */
    private String images;
    /**
     * The coordinates travel as strings, like every field here, so callers format them before
     * setting.
     */
    private String longitude;
    private String latitude;
    /**
     * "" when no topic was chosen.
     */
    private String topic_id;
    /**
     * "1" marks the post as by a verified real person, "0" not.
     */
    private String is_real;
    private String address;
    /**
     * "0" text only, "1" photos, "2" a video.
     */
    private String type;

    /**
     * The arguments follow the field order, and all eight are Strings. Swapping longitude and
     * latitude, or is_real and type, still compiles.
     */
    public PublishApi setParameters(String content, String images, String longitude, String latitude,
                                    String topic_id, String is_real, String address, String type) {
        this.content = content;
        this.images = images;
        this.longitude = longitude;
        this.latitude = latitude;
        this.topic_id = topic_id;
        this.is_real = is_real;
        this.address = address;
        this.type = type;
        return this;
    }
}
