// Stand-in for EasyHttp (not served): progress and outcome of a file download, on the main thread.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    default void onStart(File file) {}

    default void onProgress(File file, int progress) {}

    void onComplete(File file);

    void onError(File file, Exception e);

    default void onEnd(File file) {}
}
