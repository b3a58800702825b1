/*
 * Requests an exchange into gold coins, carrying an item id and an amount given as text.
 */
package com.galnera.application.ui.index4.exchange;

import com.hjq.http.config.IRequestApi;

/**
 * 兑换金币接口
 */
public final class ExchangeApi implements IRequestApi {

    private int id;
    private String freemoney;

    /**
     * Sets only the id; freemoney needs its own call to setFreemoney.
     */
    public ExchangeApi setParameters(int id) {
        this.id = id;
        return this;
    }

    public ExchangeApi setFreemoney(String freemoney) {
        this.freemoney = freemoney;
        return this;
    }

    @Override
    public String getApi() {
        return "api/recharge/exchangegold";
    }
}
