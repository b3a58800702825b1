// Stand-in for TUICore's TUILogin (not served): logs into the in-process IM service, then starts the chat
// service's listening for the session.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

public class TUILogin {

    /** The sdkAppId names the IM application; there is one in-process service, so any id reaches it. */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        // sdkAppId goes unused, unlike TUILogin, which first initialises the IM SDK with it.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TUIChatService.onLogin();
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    public static void logout(TUICallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }
}
