/*
 * Requests the list of invitation posters; it sends no parameters.
 */
package com.galnera.application.ui.index4.invite;

import com.hjq.http.config.IRequestApi;

/**
 * 邀请海报列表接口
 */
public final class InviteBannerApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/user/posterlist";
    }
}
