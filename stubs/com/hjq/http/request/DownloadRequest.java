// Stand-in for EasyHttp (not served): downloads a URL into a file over OkHttp, reporting progress on the main thread.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

public final class DownloadRequest {

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        deliver(() -> mListener.onStart(mFile));
        EasyHttp.execute(() -> {
            try {
                Request.Builder request = new Request.Builder().url(mUrl);
                if (mMethod == HttpMethod.POST) request.post(okhttp3.RequestBody.create(null, new byte[0]));
                try (Response response = EasyConfig.getInstance().getClient().newCall(request.build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
                    File parent = mFile.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
                    long total = response.body().contentLength(), done = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                int progress = (int) (done * 100 / total);
                                deliver(() -> mListener.onProgress(mFile, progress));
                            }
                        }
                    }
                }
                deliver(() -> mListener.onComplete(mFile));
            } catch (Exception e) {
                deliver(() -> mListener.onError(mFile, e));
            }
            deliver(() -> mListener.onEnd(mFile));
        });
    }

    private void deliver(Runnable runnable) {
        // Once the owner is no longer alive, the callbacks are only skipped here and the download
        // still runs to its end, whereas EasyHttp cancels the requests bound to a lifecycle when
        // it is destroyed.
        EasyHttp.post(() -> {
            if (EasyHttp.isAlive(mOwner)) runnable.run();
        });
    }
}
