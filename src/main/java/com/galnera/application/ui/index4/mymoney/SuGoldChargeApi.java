/*
 * Describes the recharge request sent to api/Supay/gold_recharge, with three chained setters for
 * rc_id, pay_type and freemoney. Its nested Bean holds a single url string, read and written
 * through getUrl and setUrl, and that string stays null until set.
 */
package com.galnera.application.ui.index4.mymoney;

import com.hjq.http.config.IRequestApi;

public final class SuGoldChargeApi implements IRequestApi {

    private int rc_id;
    private String pay_type;
    private String freemoney;

    public SuGoldChargeApi setRc_id(int rc_id){
        this.rc_id = rc_id;
        return this;
    }

    public SuGoldChargeApi setPay_type(String pay_type){
        this.pay_type = pay_type;
        return this;
    }

    public SuGoldChargeApi setFreemoney(String freemoney){
        this.freemoney = freemoney;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Supay/gold_recharge";
    }

    public static final class Bean {
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String url;

    }
}
