// Stand-in for TUICallKit's TUICallingStatusManager (not served): the state of this client's call.
package com.tencent.qcloud.tuikit.tuicallkit.base;

import android.content.Context;

import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

/**
 * One shared status, None at first; sharedInstance ignores its context.
 */
public class TUICallingStatusManager {

    private static final TUICallingStatusManager INSTANCE = new TUICallingStatusManager();

    private TUICallDefine.Status status = TUICallDefine.Status.None;

    public static TUICallingStatusManager sharedInstance(Context context) {
        return INSTANCE;
    }

    public TUICallDefine.Status getCallStatus() {
        return status;
    }

    public void updateCallStatus(TUICallDefine.Status status) {
        this.status = status;
    }
}
