package com.galnera.application.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows views with a short move-in animation.
 */
public class VisibleAnimationUtil {

    public static VisibleAnimationUtil with() {
        return new VisibleAnimationUtil();
    }

    /**
     * Makes the view visible, moving it down from just above its place (one view height up) to where the layout
     * puts it, in durationMs milliseconds.
     */
    public void topMoveToViewLocation(View view, long durationMs) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        // Y moves from -1 to 0 of the view's own height: a 200 px tall view starts 200 px above
        // its place.
        TranslateAnimation move = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        move.setDuration(durationMs);
        // Any running animation is cleared, so a repeated call restarts from the top.
        view.clearAnimation();
        view.startAnimation(move);
    }
}
