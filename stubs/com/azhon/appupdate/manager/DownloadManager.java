// Stand-in for azhon appupdate's DownloadManager (downloads a new APK with a progress notification, then
// starts its install). Here nothing is downloaded or shown: download() only records the request (see
// getLastRequest()) and logs it, when a URL is given and its version is above the installed one.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;

/**
 * Builder gathers the update settings and build() copies them into final fields; download() then
 * checks the URL and version and, unlike the library, which fetches the APK and starts its
 * install, only keeps the request in a static field and logs it.
 */
public class DownloadManager {
    private static DownloadManager lastRequest;

    public final String apkUrl;
    public final String apkName;
    public final int smallIcon;
    public final int apkVersionCode;
    public final String apkVersionName;
    public final String apkDescription;
    public final boolean forcedUpgrade;

    private DownloadManager(Builder b) {
        apkUrl = b.apkUrl;
        apkName = b.apkName;
        smallIcon = b.smallIcon;
        apkVersionCode = b.apkVersionCode;
        apkVersionName = b.apkVersionName;
        apkDescription = b.apkDescription;
        forcedUpgrade = b.forcedUpgrade;
    }

    /** The last update download asked for, or null. */
    public static DownloadManager getLastRequest() {
        return lastRequest;
    }

    public void download() {
        long installed = AppUtils.getAppVersionCode();
        if (apkUrl.isEmpty() || apkVersionCode <= installed) {
            Log.i("DownloadManager", "no update: " + apkVersionCode + " from \"" + apkUrl + "\", installed " + installed);
            return;
        }
        lastRequest = this;
        Log.i("DownloadManager", "update requested: " + apkVersionName + " (" + apkVersionCode + ") from " + apkUrl
                + (forcedUpgrade ? ", forced" : ""));
    }

    public static class Builder {
        private String apkUrl = "";
        private String apkName = "";
        private int smallIcon;
        private int apkVersionCode;
        private String apkVersionName = "";
        private String apkDescription = "";
        private boolean forcedUpgrade;

        public Builder(Activity activity) {
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
