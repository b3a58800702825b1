// Stand-in for TUICore (not served): calls a TUI service by name (the calling service's "call"), and starts an
// app activity by its simple class name, found among the activities the app's manifest registers.
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;

import java.util.Map;

public class TUICore {

    private static final String TAG = "TUICore";

    /**
     * "TUICallingService" / "call" with {userIDs: String[], type: "audio"|"video"} starts a one-to-one call to
     * the first user id. Anything else is not served and returns null.
     */
    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        if ("TUICallingService".equals(serviceName) && "call".equals(method) && param != null) {
            Object ids = param.get("userIDs");
            if (ids instanceof String[] && ((String[]) ids).length > 0) {
                TUICallDefine.MediaType type = "video".equals(param.get("type"))
                        ? TUICallDefine.MediaType.Video : TUICallDefine.MediaType.Audio;
                TUICallKit.createInstance(Utils.getApp()).call(((String[]) ids)[0], type);
                return null;
            }
        }
        Log.w(TAG, "service not served: " + serviceName + "." + method + " " + param);
        return null;
    }

    /** Starts the registered activity whose simple class name is activityName, with param as its extras. */
    public static void startActivity(String activityName, Bundle param) {
        Context app = Utils.getApp();
        String className = null;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo a : info.activities) {
                    if (a.name.endsWith("." + activityName)) className = a.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        if (className == null) {
            Log.e(TAG, "no registered activity named " + activityName);
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        Context from = top != null ? top : app;
        Intent intent = new Intent().setClassName(app.getPackageName(), className);
        if (param != null) intent.putExtras(param);
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
}
