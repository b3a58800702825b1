package com.galnera.application.utils.tim;

import android.util.Log;

import com.galnera.application.MyApplication;
import com.galnera.application.ui.main.UserBean;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * The app's IM helpers.
 */
public class MyIMUtils {

    private static final String TAG = "MyIMUtils";

    /**
     * Copies the signed-in user's nickname and avatar into their IM profile, which is what the other side's chat
     * and message notices show. Nothing happens when nobody is signed in.
     */
    public static void updateIMUserInfo() {
        UserBean user = MyApplication.getInstance().getUserBean();
        // Without a stored user the IM profile is left as it is.
        if (user == null) return;
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(user.getNickname());
        info.setFaceUrl(user.getAvatar());
        // The call is asynchronous and a failure is only logged, so the IM profile can lag behind
        // the app profile until the next call.
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "IM profile not updated: " + code + " " + desc);
            }
        });
    }
}
