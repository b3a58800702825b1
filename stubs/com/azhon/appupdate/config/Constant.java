// Stand-in for azhon appupdate's Constant: APK_PATH is the folder downloaded APKs go to, a format string
// taking the app's package name.
package com.azhon.appupdate.config;

public final class Constant {
    public static final String APK_PATH = "/storage/emulated/0/Android/data/%s/cache/appUpdate";

    private Constant() {
    }
}
