package com.galnera.application.ui.index4.gift;

import com.hjq.http.config.IRequestApi;

/**
 * 礼物列表接口: the gifts on offer, answered as a list of {@link GiftBean}.
 */
public final class GiftApi implements IRequestApi {

    /**
     * The reply's data is a list of GiftBean rather than a nested Bean.
     */
    @Override
    public String getApi() {
        return "api/gift/giftlist";
    }
}
