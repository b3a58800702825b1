/*
 * Request to api/Userwallet/withdrawal holding an int id plus type and freemoney strings, all set
 * in one setParameters call that returns this.
 */
package com.galnera.application.ui.index4.withdrawal;

import com.hjq.http.config.IRequestApi;

public final class WithdrawalApi implements IRequestApi {


    private int id;
    private String type;
    private String freemoney;

    public WithdrawalApi setParameters(int id,String type,String freemoney){
        this.id=id;
        this.type=type;
        this.freemoney=freemoney;
        return this;
    }

    @Override
    public String getApi() {
        return "api/Userwallet/withdrawal";
    }
}
