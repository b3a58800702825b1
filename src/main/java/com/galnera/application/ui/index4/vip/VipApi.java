/*
 * Carries the same two fields as SuVipApi but targets api/pay/vip_recharge; setParameters fills
 * both and returns the same object.
 */
package com.galnera.application.ui.index4.vip;

import com.hjq.http.config.IRequestApi;

public final class VipApi implements IRequestApi {


    private int rc_id;
    private String pay_type;


    public VipApi setParameters(int rc_id, String pay_type) {
        this.rc_id = rc_id;
        this.pay_type = pay_type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/pay/vip_recharge";
    }
}
