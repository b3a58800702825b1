/*
 * Request to api/user/addgreetcontent with four String fields, each set by its own setter that
 * returns this so calls chain. duration is kept as text, so a numeric length must be converted to
 * a String first, and any field left unset stays null.
 */
package com.galnera.application.ui.index4.zh.api;

import com.hjq.http.config.IRequestApi;

public final class ZhaoHuAddApi implements IRequestApi {

    private String type;
    private String title;
    private String content;
    private String duration;

    public ZhaoHuAddApi setType(String type) {
        this.type = type;
        return this;
    }

    public ZhaoHuAddApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public ZhaoHuAddApi setContent(String content) {
        this.content = content;
        return this;
    }

    public ZhaoHuAddApi setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/addgreetcontent";
    }


}
