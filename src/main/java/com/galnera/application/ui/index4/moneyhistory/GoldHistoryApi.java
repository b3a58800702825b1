/*
 * Describes a paged request for the gold log: setParameters takes type first and page second,
 * while listrow stays at 10 because no setter changes it.
 */
package com.galnera.application.ui.index4.moneyhistory;

import com.hjq.http.config.IRequestApi;

public final class GoldHistoryApi implements IRequestApi {

    private int page;
    private int listrow = 10;
    private int type;

    public GoldHistoryApi setParameters(int type, int page){
        this.type = type;
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userwallet/my_gold_log";
    }
}
