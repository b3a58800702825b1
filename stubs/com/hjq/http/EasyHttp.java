// Stand-in for EasyHttp (not served): starts requests. Requests run on a background thread over OkHttp;
// their callbacks come back on the main thread, and are dropped once the owner's lifecycle is destroyed.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.PostRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class EasyHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger RUNNING = new AtomicInteger();
    private static Handler sHandler;

    private EasyHttp() {}

    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }

    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    /** True while no request is running; a finished request's callbacks are already posted to the main thread. */
    public static boolean isIdle() {
        return RUNNING.get() == 0;
    }

    /** Runs the work on a background thread; the owner's callbacks are posted to the main thread. */
    public static void execute(Runnable work) {
        RUNNING.incrementAndGet();
        EXECUTOR.execute(() -> {
            try {
                work.run();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    }

    public static synchronized void post(Runnable runnable) {
        if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
        sHandler.post(runnable);
    }

    /**
     * Only drops callbacks; the call runs on, whereas EasyHttp cancels a destroyed owner's
     * requests.
     */
    public static boolean isAlive(LifecycleOwner owner) {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
