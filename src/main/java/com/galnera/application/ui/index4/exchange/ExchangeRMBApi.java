/*
 * Requests that gold coins be converted into account balance; the amount goes in freemoney as
 * text, set through the chainable setter.
 */
package com.galnera.application.ui.index4.exchange;

import com.hjq.http.config.IRequestApi;

/**
 * 金币兑换余额接口
 */
public final class ExchangeRMBApi implements IRequestApi {

    private String freemoney;

    public ExchangeRMBApi setFreemoney(String freemoney) {
        this.freemoney = freemoney;
        return this;
    }

    @Override
    public String getApi() {
        return "api/recharge/exchangermb";
    }
}
