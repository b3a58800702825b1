// Stand-in for VAP's AnimView: a FrameLayout that "plays" an existing video file for a fixed time,
// reporting the listener events on the main thread. Nothing is decoded or rendered.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    /** How long any file plays. */
    static final long PLAY_MS = 1000;
    /** errorType given to onFailed when the file is missing. */
    static final int ERROR_FILE_MISSING = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAnimListener listener;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean running;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /** onVideoConfigReady's answer is not acted on. */
    public void startPlay(File file) {
        handler.removeCallbacksAndMessages(null);
        if (file == null || !file.isFile()) {
            running = false;
            String msg = "file not found: " + file;
            handler.post(() -> {
                if (listener != null) listener.onFailed(ERROR_FILE_MISSING, msg);
            });
            return;
        }
        running = true;
        // onVideoRender is never called here, while VAP calls it for each rendered frame.
        handler.post(() -> {
            if (listener == null) return;
            listener.onVideoConfigReady(new AnimConfig());
            listener.onVideoStart();
        });
        handler.postDelayed(() -> {
            running = false;
            if (listener == null) return;
            listener.onVideoComplete();
            listener.onVideoDestroy();
        }, PLAY_MS);
    }

    /** Drops pending events; a running play reports only onVideoDestroy. */
    public void stopPlay() {
        handler.removeCallbacksAndMessages(null);
        if (running) {
            running = false;
            if (listener != null) listener.onVideoDestroy();
        }
    }
}
