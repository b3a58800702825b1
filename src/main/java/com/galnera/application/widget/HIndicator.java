package com.galnera.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal scroll indicator under a horizontally scrolling list (hIndicator in fragment_hot): a short rounded
 * track, centred, with a thumb whose width is the visible share of the list and whose position follows its
 * horizontal scroll ({@link #bindRecyclerView}).
 */
public class HIndicator extends View {

    private static final int BG_COLOR = 0xFFEEEEEE;
    private static final int INDICATOR_COLOR = 0xFFFF4F81;
    private static final float TRACK_WIDTH_DP = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** Visible share of the list, 0..1. */
    private float ratio = 1f;
    /** Scroll position, 0 (start) .. 1 (end). */
    private float progress;

    public HIndicator(Context context) {
        this(context, null);
    }

    public HIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the horizontal scroll of {@code recyclerView} from now on. */
    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                update(rv);
            }
        });
        // Loading data or resizing changes range and extent without a scroll event, so layout
        // changes update the thumb too.
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> update(recyclerView));
        // Updated at once so the thumb is right before the first scroll.
        update(recyclerView);
    }

    private void update(RecyclerView rv) {
        int range = rv.computeHorizontalScrollRange();
        int extent = rv.computeHorizontalScrollExtent();
        int offset = rv.computeHorizontalScrollOffset();
        // With nothing to scroll (an empty list, or everything visible) the thumb is full width at
        // the start, and there is no division by zero.
        if (range <= 0 || extent >= range) {
            ratio = 1f;
            progress = 0f;
        } else {
            // Example: range 1000, extent 250 and offset 375 give ratio 0.25 and progress 375 /
            // 750 = 0.5.
            ratio = extent / (float) range;
            // Clamped to 0..1 so the thumb never leaves the track.
            progress = Math.max(0f, Math.min(1f, offset / (float) (range - extent)));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is 40 dp, capped at the view width. At density 3 that is 120 px.
        float trackWidth = Math.min(getWidth(), TRACK_WIDTH_DP * getResources().getDisplayMetrics().density);
        float height = getHeight();
        float left = (getWidth() - trackWidth) / 2f;
        float radius = height / 2f;
        paint.setColor(BG_COLOR);
        rect.set(left, 0, left + trackWidth, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float thumbWidth = trackWidth * ratio;
        // The thumb moves over the track's free space. A 120 px track at ratio 0.25 gives a 30 px
        // thumb, and progress 0.5 puts its left edge 45 px into the track.
        float thumbLeft = left + (trackWidth - thumbWidth) * progress;
        paint.setColor(INDICATOR_COLOR);
        rect.set(thumbLeft, 0, thumbLeft + thumbWidth, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
