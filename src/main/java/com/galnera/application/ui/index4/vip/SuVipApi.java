/*
 * Request to api/Supay/vip_recharge with an rc_id and a pay_type, both set by setParameters, which
 * returns this for chaining.
 */
package com.galnera.application.ui.index4.vip;

import com.hjq.http.config.IRequestApi;

public final class SuVipApi implements IRequestApi {


    private int rc_id;
    private String pay_type;


    public SuVipApi setParameters(int rc_id, String pay_type) {
        this.rc_id = rc_id;
        this.pay_type = pay_type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Supay/vip_recharge";
    }
}
