// Stand-in for the TUIKit common definitions (not served): the outcome of a call-engine action.
package com.tencent.qcloud.tuikit;

public class TUICommonDefine {

    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }
}
