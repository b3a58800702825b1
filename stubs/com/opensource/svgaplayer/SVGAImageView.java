// Stand-in for SVGAPlayer's SVGAImageView: an ImageView that "plays" for a fixed time per loop and
// then reports onFinished on the main thread. Nothing is rendered.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    /** How long one loop of any animation lasts. */
    static final long LOOP_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::finish;
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops = 1;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public int getLoops() {
        return loops;
    }

    /** loops <= 0 plays until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        handler.removeCallbacks(finish);
        animating = true;
        if (loops > 0) {
            // Each loop takes a fixed LOOP_MS, unlike SVGAPlayer, which times loops by the video's
            // frames; onStep and onRepeat never come.
            handler.postDelayed(finish, LOOP_MS * loops);
        }
    }

    private void finish() {
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }

    /** Stops without reporting onFinished; clear also drops the video item. */
    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(finish);
        animating = false;
        if (clear) {
            clear();
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void clear() {
        videoItem = null;
        setImageDrawable(null);
    }
}
