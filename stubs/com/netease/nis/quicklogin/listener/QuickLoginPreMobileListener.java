// Stand-in for NetEase Yidun quick login's pre-fetch listener: the result of asking the carrier for the
// device's masked phone number.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
