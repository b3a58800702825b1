/*
 * Describes a recharge request built from three chained setters for rc_id, pay_type and freemoney;
 * a setter that is not called leaves its field at the default, which is 0 for rc_id and null for
 * the two strings.
 */
package com.galnera.application.ui.index4.mymoney;

import com.hjq.http.config.IRequestApi;

public final class GoldChargeApi implements IRequestApi {

    private int rc_id;
    private String pay_type;
    private String freemoney;

    public GoldChargeApi setRc_id(int rc_id){
        this.rc_id = rc_id;
        return this;
    }

    public GoldChargeApi setPay_type(String pay_type){
        this.pay_type = pay_type;
        return this;
    }

    public GoldChargeApi setFreemoney(String freemoney){
        this.freemoney = freemoney;
        return this;
    }

    @Override
    public String getApi() {
        return "api/pay/gold_recharge";
    }
}
