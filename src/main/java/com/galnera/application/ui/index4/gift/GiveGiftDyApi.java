package com.galnera.application.ui.index4.gift;

import com.hjq.http.config.IRequestApi;

/**
 * 动态赠送礼物接口: number gifts gift_id to the author of the post dt_id; answered as {@link GiveGiftApi.Bean}.
 */
public final class GiveGiftDyApi implements IRequestApi {

    /**
     * No receiver is sent. The server takes the post's author from dt_id.
     */
    private String dt_id;
    private String gift_id;
    private String number;

    public GiveGiftDyApi setParameters(String dt_id, String gift_id, String number) {
        this.dt_id = dt_id;
        this.gift_id = gift_id;
        this.number = number;
        return this;
    }

    @Override
    public String getApi() {
        return "api/gift/givegiftdongtai";
    }
}
