/*
 * Parameterless request whose only content is the relative path that getApi returns.
 */
package com.galnera.application.ui.index4.setting;

import com.hjq.http.config.IRequestApi;

public final class BeautyKeyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/User/getmeiyan";
    }

}
