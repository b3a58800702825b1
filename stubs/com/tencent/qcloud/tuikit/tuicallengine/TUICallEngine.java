// Stand-in for TUICallEngine (not served), driving the app kit's call flow: one one-to-one call at a time,
// outgoing from the logged-in user. A call hands a BaseCallView to the app's BaseCallActivity (looked up by
// name) and opens it; the callee answers at once (or, with calleeAnswersAtOnce off, when calleeAccepts() is
// called). The LiveEventBus events the app's billing listens to:
//   "call_price_get" (user id) when the call starts;
//   "call_begin" ("Audio"/"Video") and "call_user_join" (user id) when answered;
//   "call_deduct_once" (user id) after each further minute of talk;
//   "call_end" (user id) when it ends.
// The user id "beauty" is the beauty-settings preview: no one answers, "call_beauty" is posted instead.
package com.tencent.qcloud.tuikit.tuicallengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallkit.base.CallingUserModel;
import com.tencent.qcloud.tuikit.tuicallkit.base.TUICallingStatusManager;
import com.tencent.qcloud.tuikit.tuicallkit.view.root.BaseCallView;

public class TUICallEngine {

    private static final String CALL_ACTIVITY = "com.tencent.qcloud.tuikit.tuicallkit.base.BaseCallActivity";
    private static final long MINUTE = 60_000;

    /** Whether the callee answers as soon as called; when false, a test answers with calleeAccepts(). */
    public static boolean calleeAnswersAtOnce = true;

    private static TUICallEngine sInstance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable answer = this::answered;
    private final Runnable minute = this::minutePassed;
    private String peer;
    private TUICallDefine.MediaType mediaType;
    private BaseCallView view;

    private TUICallEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TUICallEngine createInstance(Context context) {
        if (sInstance == null) sInstance = new TUICallEngine(context);
        return sInstance;
    }

    private TUICallDefine.Status status() {
        return TUICallingStatusManager.sharedInstance(context).getCallStatus();
    }

    private void setStatus(TUICallDefine.Status status) {
        TUICallingStatusManager.sharedInstance(context).updateCallStatus(status);
        if (view != null) view.showStatus(status);
    }

    /** Calls userId and opens the call screen. */
    public void call(String userId, TUICallDefine.MediaType type, TUICommonDefine.Callback callback) {
        Class<?> screen;
        try {
            screen = Class.forName(CALL_ACTIVITY);
        } catch (ClassNotFoundException e) {
            fail(callback, -1, "the app's call screen is not built");
            return;
        }
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            fail(callback, -1, "not logged in");
            return;
        }
        if (status() != TUICallDefine.Status.None) {
            fail(callback, -1, "already in a call");
            return;
        }
        peer = userId;
        mediaType = type;
        view = new BaseCallView(context, userId, type);
        setStatus(TUICallDefine.Status.Waiting);
        CallingUserModel user = new CallingUserModel();
        user.userId = userId;
        try {
            screen.getMethod("updateBaseView", BaseCallView.class, CallingUserModel.class).invoke(null, view, user);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Activity top = ActivityUtils.getTopActivity();
        Intent intent = new Intent(top != null ? top : context, screen);
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (top != null ? top : context).startActivity(intent);

        if ("beauty".equals(userId)) {
            LiveEventBus.get("call_beauty").post(userId);
        } else {
            LiveEventBus.get("call_price_get").post(userId);
            if (calleeAnswersAtOnce) handler.post(answer);
        }
        if (callback != null) callback.onSuccess();
    }

    /** What the callee's client does to answer the waiting call. */
    public void calleeAccepts() {
        handler.post(answer);
    }

    private void answered() {
        if (status() != TUICallDefine.Status.Waiting || "beauty".equals(peer)) return;
        setStatus(TUICallDefine.Status.Accept);
        LiveEventBus.get("call_begin").post(mediaType.name());
        LiveEventBus.get("call_user_join").post(peer);
        handler.postDelayed(minute, MINUTE);
    }

    private void minutePassed() {
        LiveEventBus.get("call_deduct_once").post(peer);
        handler.postDelayed(minute, MINUTE);
    }

    /** Ends the call, if any, and closes the call screen. */
    public void hangup(TUICommonDefine.Callback callback) {
        end();
        if (callback != null) callback.onSuccess();
    }

    /** Declines the call; here, as the only call is this client's own, it ends it like hangup. */
    public void reject(TUICommonDefine.Callback callback) {
        end();
        if (callback != null) callback.onSuccess();
    }

    private void end() {
        handler.removeCallbacks(answer);
        handler.removeCallbacks(minute);
        if (status() == TUICallDefine.Status.None) return;
        String user = peer;
        setStatus(TUICallDefine.Status.None);
        peer = null;
        view = null;
        LiveEventBus.get("call_end").post(user);
        try {
            Class.forName(CALL_ACTIVITY).getMethod("finishActivity").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void fail(TUICommonDefine.Callback callback, int code, String message) {
        if (callback != null) callback.onError(code, message);
    }
}
