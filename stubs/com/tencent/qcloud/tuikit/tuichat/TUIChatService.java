// Stand-in for TUIChat's TUIChatService (not served): the chat's application context, and, for each login
// session, the notice of received gifts: when another user's "text_link" gift message with an animation arrives,
// it posts LiveEventBus "chat_detail_gift_get" with "senderId,animationUrl,md5", which the chat and call screens
// play.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage;

public class TUIChatService {

    private static final V2TIMAdvancedMsgListener GIFT_NOTICE = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            CustomHelloMessage gift = CustomHelloMessage.of(msg);
            if (gift != null && !TextUtils.isEmpty(gift.svga)) {
                LiveEventBus.get("chat_detail_gift_get").post(msg.getSender() + "," + gift.svga + "," + (gift.md5 == null ? "" : gift.md5));
            }
        }
    };

    public static Context getAppContext() {
        return Utils.getApp();
    }

    /** Called by TUILogin after each successful login. */
    public static void onLogin() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(GIFT_NOTICE);
    }
}
