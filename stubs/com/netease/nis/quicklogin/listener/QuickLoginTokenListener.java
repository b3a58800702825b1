// Stand-in for NetEase Yidun quick login's token listener: the result of the one-tap login page (a carrier
// access code to verify on the server, an error, or the user backing out).
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);

    /** Extra events of the login page; true means the listener handled it. */
    default boolean onExtendMsg(JSONObject extendMsg) {
        return false;
    }

    default void onCancelGetToken() {
    }
}
