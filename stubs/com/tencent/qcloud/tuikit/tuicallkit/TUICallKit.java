// Stand-in for TUICallKit (not served): starts one-to-one calls through the call engine (a failure is toasted),
// and keeps the ringtone choice (the stand-in plays no sound).
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;

import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;

public class TUICallKit {

    private static TUICallKit sInstance;

    private final Context context;
    private String callingBell = "";

    private TUICallKit(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TUICallKit createInstance(Context context) {
        if (sInstance == null) sInstance = new TUICallKit(context);
        return sInstance;
    }

    /** The ringtone file; "" for the default. */
    public void setCallingBell(String filePath) {
        callingBell = filePath == null ? "" : filePath;
    }

    public void call(String userId, TUICallDefine.MediaType mediaType) {
        TUICallEngine.createInstance(context).call(userId, mediaType, new TUICommonDefine.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
            }
        });
    }
}
