/*
 * Draws its state from one float, progress, which setChecked moves to 0 or 1 either at once or
 * through a ValueAnimator whose frames invalidate the view. onSizeChanged builds the tick path for
 * the current size. onDraw paints the unchecked circle and, above 0, a growing checked disc and
 * the part of the tick that progress has reached. Only a click animates; setChecked(boolean) and
 * toggle from code jump straight to the end look.
 */
package com.galnera.mylibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.galnera.mylibrary.R;

/**
 * Round check box: an outlined circle when unchecked; when checked the circle fills with
 * color_checked and a tick is drawn in color_tick, optionally animated over duration ms.
 * A click toggles it (with animation).
 */
public class SmoothCheckBox extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final Path tickPart = new Path();
    private final PathMeasure tickMeasure = new PathMeasure();

    private final int colorChecked;
    private final int colorTick;
    private final int colorUnchecked;
    private final int colorUncheckedStroke;
    private final int duration;
    private final float strokeWidth;

    /**
     * checked changes at once, while progress catches up during an animation, so the drawing code
     * reads progress and never checked.
     */
    private boolean checked;
    /** 0 = unchecked look, 1 = checked look. */
    private float progress;
    /**
     * Kept so that a new setChecked can cancel the running animation before it starts another from
     * the current progress.
     */
    private ValueAnimator animator;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Attributes missing from the XML fall back to these defaults; the stroke default is 1.5
        // dp in pixels, for example 4.5 px at density 3.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox, defStyleAttr, 0);
        colorChecked = a.getColor(R.styleable.SmoothCheckBox_color_checked, Color.parseColor("#FB4846"));
        colorTick = a.getColor(R.styleable.SmoothCheckBox_color_tick, Color.WHITE);
        colorUnchecked = a.getColor(R.styleable.SmoothCheckBox_color_unchecked, Color.WHITE);
        colorUncheckedStroke = a.getColor(R.styleable.SmoothCheckBox_color_unchecked_stroke, Color.parseColor("#DFDFDF"));
        duration = a.getInt(R.styleable.SmoothCheckBox_duration, 300);
        strokeWidth = a.getDimension(R.styleable.SmoothCheckBox_stroke_width, 1.5f * density);
        a.recycle();
        // Being clickable lets taps reach performClick, where the toggle happens.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The state flips before super.performClick calls the click listener, so that listener
        // already sees the new value.
        setChecked(!checked, true);
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // There is no early return for an unchanged value: setting the same state again still
        // cancels any animation and re-runs or snaps to the target.
        this.checked = checked;
        if (animator != null) {
            // Cancelling leaves progress where the old animation stopped, and the new animation
            // starts from there, so a quick second tap reverses smoothly.
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        // A view that is not attached would not show frames, so progress is set directly.
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(duration);
            animator.addUpdateListener(va -> {
                progress = (float) va.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 20 dp, 40 px at density 2. resolveSize gives an EXACTLY 60 px spec
        // 60, caps an AT_MOST 30 px spec at 30, and keeps 40 when the spec is unspecified.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The tick sits in the centred square of side min(w, h); for example w 100 and h 60 give s
        // 60, left 20 and top 0, so the tick starts at (36.2, 31.2).
        float s = Math.min(w, h);
        float left = (w - s) / 2f;
        float top = (h - s) / 2f;
        // onDraw measures this path, so it has to be rebuilt for each new size; reset drops the
        // strokes built for the old size.
        tick.reset();
        tick.moveTo(left + s * 0.27f, top + s * 0.52f);
        tick.lineTo(left + s * 0.44f, top + s * 0.68f);
        tick.lineTo(left + s * 0.74f, top + s * 0.36f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting half the stroke keeps the outline's outer edge inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorUnchecked);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colorUncheckedStroke);
        canvas.drawCircle(cx, cy, radius, paint);

        // At 0 only the unchecked look is drawn.
        if (progress <= 0f) {
            return;
        }
        // the checked colour grows from the centre, then the tick is drawn stroke by stroke
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorChecked);
        // The disc grows to the outline's outer edge and is full at progress 2/3, covering the
        // outline; for example, progress 0.4 gives 0.6 of that radius.
        canvas.drawCircle(cx, cy, (radius + strokeWidth / 2f) * Math.min(1f, progress * 1.5f), paint);
        // The tick starts at progress 0.33 and is complete at 1; for example, progress 0.665 gives
        // 0.5, half the tick's length.
        float tickProgress = Math.max(0f, (progress - 0.33f) / 0.67f);
        if (tickProgress > 0f) {
            tickPart.reset();
            tickMeasure.setPath(tick, false);
            // getSegment with startWithMoveTo true copies the tick from its start point up to the
            // wanted length into tickPart, which is cleared first.
            tickMeasure.getSegment(0, tickMeasure.getLength() * tickProgress, tickPart, true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The tick stroke is 9% of the smaller side, so it scales with the view.
            paint.setStrokeWidth(Math.min(getWidth(), getHeight()) * 0.09f);
            paint.setColor(colorTick);
            canvas.drawPath(tickPart, paint);
        }
    }
}
