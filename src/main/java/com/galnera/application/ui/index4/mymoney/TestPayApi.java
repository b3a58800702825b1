/*
 * Describes the payment request to api/pay/testpay, filled by three chained setters that each
 * return this; if a setter is skipped, rc_id stays 0 and pay_type or freemoney stays null.
 */
package com.galnera.application.ui.index4.mymoney;

import com.hjq.http.config.IRequestApi;

public final class TestPayApi implements IRequestApi {

    private int rc_id;
    private String pay_type;
    private String freemoney;

    public TestPayApi setRc_id(int rc_id){
        this.rc_id = rc_id;
        return this;
    }

    public TestPayApi setPay_type(String pay_type){
        this.pay_type = pay_type;
        return this;
    }

    public TestPayApi setFreemoney(String freemoney){
        this.freemoney = freemoney;
        return this;
    }

    @Override
    public String getApi() {
        return "api/pay/testpay";
    }
}
