package com.galnera.application;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.galnera.application.ui.index0.api.DaShanNumberApi;
import com.galnera.application.ui.main.UserBean;
import com.galnera.mylibrary.net.server.ApiService;
import com.galnera.mylibrary.utils.Constants;
import com.hjq.http.EasyConfig;
import com.kongzue.dialogx.DialogX;
import com.netease.nis.quicklogin.QuickLogin;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up storage (MMKV, file folders), the utilities, DialogX and the backend address.
 * What belongs to the signed-in user lives in MMKV, so any instance reads the same.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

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
        sInstance = this;
        MMKV.initialize(this);
        Utils.init(this);
        Constants.init(this);
        DialogX.init(this);
        EasyConfig.getInstance().setServer(ApiService.server());
        if (hasToken()) EasyConfig.getInstance().addParam("token", getToken());
    }

    public QuickLogin getQuickLogin() {
        return QuickLogin.getInstance();
    }

    private static MMKV store() {
        return MMKV.defaultMMKV();
    }

    /**
     * The signed-in user as last stored, or null. (Not named getUser: Android's ContextWrapper has a hidden
     * getUser() that this would override.)
     */
    public UserBean getUserBean() {
        String json = store().decodeString("user", "");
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
        if (bean == null) return 0;
        return getUser_2().getIs_vip() == 1 ? bean.getVip_free_greet_num() : bean.getFree_greet_num();
    }

    /** Free greetings used today. */
    public int getMyDaShanTimes() {
        return TimeUtils.isToday(Long.parseLong(store().decodeString("da_shan_day", "0"))) ? store().decodeInt("da_shan_times", 0) : 0;
    }

    public void setMyDaShanTimes() {
        int times = getMyDaShanTimes() + 1;
        store().encode("da_shan_day", String.valueOf(System.currentTimeMillis()));
        store().encode("da_shan_times", times);
    }

    public void resetMyDaShanTimes() {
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
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(ids.split(",")));
    }

    public void AddToKeFuList(String id) {
        List<String> ids = getKeFuList();
        if (id == null || id.isEmpty() || ids.contains(id)) return;
        ids.add(id);
        store().encode("kefu_list", String.join(",", ids));
    }

    public void removeFromKeFuList(String id) {
        List<String> ids = getKeFuList();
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
        return pwd != null && pwd.equals(store().decodeString("teenagers_pwd", null));
    }
}
