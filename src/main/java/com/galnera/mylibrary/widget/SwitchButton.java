/*
 * Holds the checked state and a knob position, fraction, which setChecked drives to 0 or 1. The
 * move is animated when the effect is on and the view is attached, and immediate otherwise. onDraw
 * derives the whole picture from fraction: the track fill blends from white to the checked colour,
 * an outline blends from the unchecked colour and disappears at 1, and a shadowed knob slides
 * between the track's ends. XML sets the starting state without notifying the listener.
 */
package com.galnera.mylibrary.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.galnera.mylibrary.R;

/**
 * iOS-like on/off switch: a rounded track (sb_uncheck_color / sb_checked_color, outlined by
 * sb_border_width when off) with a round knob (sb_button_color) that slides over sb_effect_duration
 * ms when sb_enable_effect. A click toggles it; every change of state, also from setChecked,
 * is reported to the OnCheckedChangeListener.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator argb = new ArgbEvaluator();

    private final int checkedColor;
    private final int uncheckColor;
    private final int buttonColor;
    private final float borderWidth;
    private final int effectDuration;
    private final boolean enableEffect;

    private boolean checked;
    /** Knob position: 0 = off (left), 1 = on (right). */
    private float fraction;
    private ValueAnimator animator;
    /**
     * Holds a single listener; setting another replaces it, and null removes it.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
        checkedColor = a.getColor(R.styleable.SwitchButton_sb_checked_color, Color.parseColor("#51D367"));
        uncheckColor = a.getColor(R.styleable.SwitchButton_sb_uncheck_color, Color.parseColor("#DDDDDD"));
        buttonColor = a.getColor(R.styleable.SwitchButton_sb_button_color, Color.WHITE);
        borderWidth = a.getDimension(R.styleable.SwitchButton_sb_border_width, density);
        effectDuration = a.getInt(R.styleable.SwitchButton_sb_effect_duration, 300);
        enableEffect = a.getBoolean(R.styleable.SwitchButton_sb_enable_effect, true);
        checked = a.getBoolean(R.styleable.SwitchButton_sb_checked, false);
        a.recycle();
        // The starting state from XML places the knob directly and fires no listener, because
        // setChecked is not called.
        fraction = checked ? 1f : 0f;
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        toggle();
        // toggle runs before super.performClick, so the change listener fires first and the click
        // listener then sees the new state.
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again returns here, so no animation restarts and the listener
        // is not called twice.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        // When the effect is off or the view is detached, the knob jumps to the end.
        if (enableEffect && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(effectDuration);
            animator.addUpdateListener(va -> {
                fraction = (float) va.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            fraction = target;
            invalidate();
        }
        // The listener runs as soon as the move starts, before any animation ends, and for changes
        // made from code as well as by clicks.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 51 by 31 dp, 153 by 93 px at density 3, which resolveSize then fits
        // to the parent's specs.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // When padding leaves no room, nothing is drawn.
        if (w <= 0 || h <= 0) {
            return;
        }
        // The track's height is capped by the width and centred vertically; for example, a padded
        // area 60 wide and 100 high gives height 60 and a top offset of 20.
        float height = Math.min(h, w);
        float left = getPaddingLeft();
        float top = getPaddingTop() + (h - height) / 2f;
        float radius = height / 2f;
        rect.set(left, top, left + w, top + height);

        // off: white track with a grey outline; on: the track fills with the checked colour
        paint.setStyle(Paint.Style.FILL);
        // ArgbEvaluator blends each channel, so at fraction 0.5 the fill is halfway between white
        // and the checked colour.
        paint.setColor((Integer) argb.evaluate(fraction, Color.WHITE, checkedColor));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Once fully on, the outline is skipped and the filled track has no border.
        if (fraction < 1f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor((Integer) argb.evaluate(fraction, uncheckColor, checkedColor));
            // Insetting by half the border keeps the stroke inside the track; rect is set afresh
            // at the next draw.
            rect.inset(borderWidth / 2f, borderWidth / 2f);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        // The knob is one border width smaller than the track's half-height, which leaves a gap
        // around it.
        float knobRadius = radius - borderWidth;
        // The knob's centre moves from left + radius to left + w - radius; for example, w 150 and
        // height 90 give radius 45, so cx runs from left + 45 to left + 105.
        float cx = left + radius + (w - 2 * radius) * fraction;
        paint.setStyle(Paint.Style.FILL);
        // A translucent black circle, shifted down by half a border width, is painted first as the
        // shadow, and the knob then covers all but its lower edge.
        paint.setColor(Color.argb(40, 0, 0, 0));
        canvas.drawCircle(cx, top + radius + borderWidth / 2f, knobRadius, paint);
        paint.setColor(buttonColor);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }
}
