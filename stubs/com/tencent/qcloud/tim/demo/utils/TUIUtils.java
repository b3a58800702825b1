// Stand-in for the TUIKit demo's TUIUtils (not served): opens a one-to-one chat, or an app activity by its
// simple class name.
package com.tencent.qcloud.tim.demo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity;

public class TUIUtils {

    /** Opens the chat with chatId; the extras are the ones TUIC2CChatActivity reads into its ChatInfo. */
    public static void startChat(String chatId, String chatName, int chatType) {
        Activity top = ActivityUtils.getTopActivity();
        Context from = top != null ? top : Utils.getApp();
        Intent intent = new Intent(from, TUIC2CChatActivity.class)
                .putExtra("chatId", chatId)
                .putExtra("chatName", chatName)
                .putExtra("chatType", chatType);
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    public static void startActivity(String activityName, Bundle param) {
        TUICore.startActivity(activityName, param);
    }
}
