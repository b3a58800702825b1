package com.galnera.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The matching screen's ripple (activity_match): filled rings in the app colour that grow from the centre to the
 * view's edge and fade out, a new one every {@code PERIOD_MS / RINGS} ms. It animates while it is shown.
 */
public class RippleView extends View {

    private static final int COLOR = 0xFFFF4F81;
    private static final int RINGS = 3;
    private static final long PERIOD_MS = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < RINGS; i++) {
            // Progress of ring i through its growth, 0..1, the rings evenly apart.
            float progress = ((now + i * PERIOD_MS / RINGS) % PERIOD_MS) / (float) PERIOD_MS;
            // The colour is set again for each ring because setAlpha changes the paint's colour.
            paint.setColor(COLOR);
            // Alpha fades from 127 at the centre to 0 at the edge.
            paint.setAlpha((int) (255 * 0.5f * (1 - progress)));
            canvas.drawCircle(cx, cy, maxRadius * progress, paint);
        }
        // It redraws every frame only while shown. Once hidden the loop stops, and it restarts on
        // the next draw.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
