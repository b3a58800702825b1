// Stand-in for OpenInstall (install attribution: which shared link, channel and invite parameters led to this
// install). There is no attribution service here, so every install is a plain one: the listener gets, on the
// main thread, install data with an empty channel and no parameters, and no error.
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    private OpenInstall() {
    }

    public static void getInstall(AppInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallFinish(new AppData("", ""), null));
    }
}
