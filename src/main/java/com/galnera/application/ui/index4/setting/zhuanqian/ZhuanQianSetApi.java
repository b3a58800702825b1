package com.galnera.application.ui.index4.setting.zhuanqian;

import com.hjq.http.config.IRequestApi;

/**
 * 收费设置接口: sets one price option (by its id) and/or the match switches; a null value is not sent and stays
 * as it is.
 */
public final class ZhuanQianSetApi implements IRequestApi {

    private String chat_id;
    private String voice_id;
    private String video_id;
    private String open_match_audio;
    private String open_match_video;

    /**
     * All five are strings, so ids go as text; pass null for each one that should stay as it is.
     */
    public ZhuanQianSetApi setParameters(String chat_id, String voice_id, String video_id,
                                         String open_match_audio, String open_match_video) {
        this.chat_id = chat_id;
        this.voice_id = voice_id;
        this.video_id = video_id;
        this.open_match_audio = open_match_audio;
        this.open_match_video = open_match_video;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Userset/chargeset";
    }
}
