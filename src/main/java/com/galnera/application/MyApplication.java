package com.galnera.application;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.galnera.mylibrary.net.server.ApiService;
import com.galnera.mylibrary.utils.Constants;
import com.hjq.http.EasyConfig;
import com.kongzue.dialogx.DialogX;
import com.tencent.mmkv.MMKV;

/**
 * The application: sets up storage (MMKV, file folders), the utilities, DialogX and the backend address.
 * What belongs to the signed-in user lives in MMKV, so any instance reads the same.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    public static MyApplication getInstance() {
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
    }
}
