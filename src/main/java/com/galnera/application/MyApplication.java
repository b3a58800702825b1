package com.galnera.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.galnera.application.ui.index0.api.DaShanNumberApi;
import com.galnera.application.ui.index4.login.LoginActivity;
import com.galnera.application.ui.main.UserBean;
import com.galnera.mylibrary.net.server.ApiService;
import com.galnera.mylibrary.utils.Constants;
import com.hjq.http.EasyConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.DialogX;
import com.netease.nis.quicklogin.QuickLogin;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up storage (MMKV, file folders), the utilities, DialogX and the backend address.
 * What belongs to the signed-in user lives in MMKV, so any instance reads the same. It also tells the screens
 * whether the app is in the foreground (LiveEventBus "user_online_status") and sets up the IM session's kits.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    /** The IM application's id (the in-process IM service serves any id). */
    private static final int SDK_APP_ID = 1400000001;

    /** The notification channel of message notifications (MainActivity posts to it while in the background). */
    private static final String MESSAGE_CHANNEL = "message";

    /**
     * Set first thing in onCreate. Until then all three static getters return null, for example
     * while a ContentProvider starts, which Android does before Application.onCreate.
     */
    private static MyApplication sInstance;

    /**
     * Only the lifecycle callbacks touch this, and Android delivers them on the main thread, so it
     * needs no locking.
     */
    private int mStartedActivities;

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static MyApplication instance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the inits below, so anything they reach through getInstance or
        // getContext already sees this instance.
        sInstance = this;
        // Must come before every store() call, including the hasToken check two lines down.
        MMKV.initialize(this);
        Utils.init(this);
        Constants.init(this);
        DialogX.init(this);
        EasyConfig.getInstance().setServer(ApiService.server());
        // The token then goes with every request as a global parameter. logout takes it off again.
        if (hasToken()) EasyConfig.getInstance().addParam("token", getToken());
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        // A SmartRefreshLayout reaches its refresh / load-more listener (pulls, autoRefresh) only through a header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new View(context)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new View(context)));
    }

    /** Counts the started activities; posts "user_online_status" true when the first starts, false when the last stops. */
    private final class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment compares the old count: going from 0 to 1 posts true, and later
            // starts post nothing.
            if (mStartedActivities++ == 0) LiveEventBus.get("user_online_status").post(true);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The > 0 check keeps an unmatched stop from driving the count below zero. Only the
            // step from 1 to 0 posts false.
            if (mStartedActivities > 0 && --mStartedActivities == 0) LiveEventBus.get("user_online_status").post(false);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    /** The IM application id that TUILogin logs into. */
    public int getSdkAppId() {
        return SDK_APP_ID;
    }

    /**
     * Readies the chat and call kits before an IM login; env picks the IM environment (0, the app's own, is the
     * only one here). The call kit's instance is what rings for incoming calls.
     */
    public void initTUIApplication(int env) {
        // env is only logged here and changes nothing else.
        Log.i(TAG, "TUI init, environment " + env);
        TUICallKit.createInstance(this);
    }

    /**
     * Push set-up (Tencent TPNS in the original): creates the channel message notifications are posted to.
     * No vendor push service exists here; messages reach the app through the IM session.
     */
    public void initTPNS() {
        // Creating a channel again with the same id does nothing beyond updating its name, so
        // repeated calls through registerPushManually are harmless. Before Android 8 the compat
        // call does nothing.
        NotificationManagerCompat.from(this).createNotificationChannel(
                new NotificationChannelCompat.Builder(MESSAGE_CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName("新消息通知")
                        .build());
    }

    /**
     * Binds offline push to the signed-in IM account. Without a vendor push service the only offline path is the
     * notification MainActivity posts while the app is in the background, on the channel initTPNS creates.
     */
    public void registerPushManually() {
        initTPNS();
        Log.i(TAG, "push bound to IM user " + UserInfo.getInstance().getUserId());
    }

    /**
     * Starts the beauty filter (MeiYan SDK) with the key the backend handed out (MMKV "beauty_key"). The SDK is not
     * part of this build, so calls go without the filter; this only records whether a key is there.
     */
    public void initMeiYan() {
        String key = store().decodeString("beauty_key", "");
        Log.i(TAG, key.isEmpty() ? "no beauty key; calls without the beauty filter" : "beauty key present; the beauty SDK is not in this build");
    }

    /**
     * Signs out: forgets the token and the user, drops the token from the requests' parameters, logs out of IM and
     * leaves every screen for the login screen.
     */
    public void logout() {
        setToken("");
        // Stores an empty string, which getUserBean reads back as null.
        setUserBean(null);
        EasyConfig.getInstance().removeParam("token");
        UserInfo.getInstance().setAutoLogin(false);
        TUILogin.logout(null);
        ActivityUtils.finishAllActivities();
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        // CLEAR_TASK leaves the login screen alone in its task.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public QuickLogin getQuickLogin() {
        return QuickLogin.getInstance();
    }

    /**
     * Valid only after MMKV.initialize has run in onCreate.
     */
    private static MMKV store() {
        return MMKV.defaultMMKV();
    }

    /**
     * The signed-in user as last stored, or null. (Not named getUser: Android's ContextWrapper has a hidden
     * getUser() that this would override.)
     */
    public UserBean getUserBean() {
        String json = store().decodeString("user", "");
        // An empty string means no user is stored.
        return json.isEmpty() ? null : GsonUtils.fromJson(json, UserBean.class);
    }

    public void setUserBean(UserBean user) {
        store().encode("user", user == null ? "" : GsonUtils.toJson(user));
    }

    /** The signed-in user, or an empty one when nobody is signed in. */
    public UserBean getUser_2() {
        UserBean user = getUserBean();
        return user != null ? user : new UserBean();
    }

    public String getToken() {
        return store().decodeString("token", "");
    }

    public void setToken(String token) {
        store().encode("token", token == null ? "" : token);
    }

    public boolean hasToken() {
        return !getToken().isEmpty();
    }

    /** When the daily sign-in prompt was last answered (ms). */
    public Long getSignTime() {
        // Reads "0" when the prompt was never answered, which counts as long ago. A stored value
        // that is not a number throws NumberFormatException.
        return Long.parseLong(store().decodeString("sign_time", "0"));
    }

    public void setSignTime() {
        store().encode("sign_time", String.valueOf(System.currentTimeMillis()));
    }

    public DaShanNumberApi.Bean getDaShanNumberBean() {
        String json = store().decodeString("da_shan_number", "");
        return json.isEmpty() ? null : GsonUtils.fromJson(json, DaShanNumberApi.Bean.class);
    }

    public void setDaShanNumberBean(DaShanNumberApi.Bean bean) {
        store().encode("da_shan_number", bean == null ? "" : GsonUtils.toJson(bean));
    }

    /** Free greetings a day: the VIP number for VIPs, else the plain one. */
    public int getDaShanAllNumber() {
        DaShanNumberApi.Bean bean = getDaShanNumberBean();
        // With nothing stored yet there are no free greetings.
        if (bean == null) return 0;
        // Only is_vip 1 gets the VIP number. Any other value gets the plain one.
        return getUser_2().getIs_vip() == 1 ? bean.getVip_free_greet_num() : bean.getFree_greet_num();
    }

    /** Free greetings used today. */
    public int getMyDaShanTimes() {
        // The count holds only on the day it was stamped. On a later day it reads 0 without any
        // reset.
        return TimeUtils.isToday(Long.parseLong(store().decodeString("da_shan_day", "0"))) ? store().decodeInt("da_shan_times", 0) : 0;
    }

    public void setMyDaShanTimes() {
        // The count is read before the day stamp is rewritten. If 3 were stored yesterday, the
        // first greeting today reads 0 and stores 1. Stamping first would carry yesterday's 3 into
        // today and store 4.
        int times = getMyDaShanTimes() + 1;
        store().encode("da_shan_day", String.valueOf(System.currentTimeMillis()));
        store().encode("da_shan_times", times);
    }

    public void resetMyDaShanTimes() {
        // Leaves the day stamp as it is.
        store().encode("da_shan_times", 0);
    }

    public String getCallRequestId() {
        return store().decodeString("call_request_id", "");
    }

    public void setCallRequestId(String id) {
        store().encode("call_request_id", id == null ? "" : id);
    }

    /** Ids of the customer-service accounts the user has been shown. */
    public List<String> getKeFuList() {
        String ids = store().decodeString("kefu_list", "");
        // Ids are stored joined by commas, so an id that holds a comma would come back split in
        // two.
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(ids.split(",")));
    }

    public void AddToKeFuList(String id) {
        List<String> ids = getKeFuList();
        // Null, empty and already-listed ids are dropped, so each id appears once, in the order it
        // was added.
        if (id == null || id.isEmpty() || ids.contains(id)) return;
        ids.add(id);
        store().encode("kefu_list", String.join(",", ids));
    }

    public void removeFromKeFuList(String id) {
        List<String> ids = getKeFuList();
        // Writes back only when the id was in the list.
        if (ids.remove(id)) store().encode("kefu_list", String.join(",", ids));
    }

    public boolean getTeenagersModeStatus() {
        return store().decodeBool("teenagers_mode", false);
    }

    public void setTeenagersModeStatus(boolean on) {
        store().encode("teenagers_mode", on);
    }

    public void setTeenagersPwd(String pwd) {
        store().encode("teenagers_pwd", pwd);
    }

    public boolean checkTeenagersPwd(String pwd) {
        // With no password stored the lookup yields null, so every check fails. A null pwd fails
        // too.
        return pwd != null && pwd.equals(store().decodeString("teenagers_pwd", null));
    }
}
