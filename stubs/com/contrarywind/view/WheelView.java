// Stand-in for the wheelview library's WheelView (com.contrarywind:wheelview): a plain vertical wheel that
// draws the visible items with the centred one highlighted; dragging or flinging scrolls it, and when it comes
// to rest on another item the OnItemSelectedListener hears the new index.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    /**
     * Five rows always show in this stub, while the library's WheelView lets setItemsVisibleCount
     * change how many rows show.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final int itemHeight;
    private final int sidePadding;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    /** Scroll position in px: item i sits in the centre when offset == i * itemHeight. */
    private float offset;
    private int currentItem;
    private VelocityTracker velocity;
    private float lastY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text size, colours and divider are fixed here and attrs only reach View, while the
        // library's WheelView reads its own XML attributes and has setters such as setTextSize.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        itemHeight = Math.round(textSize * 2.2f);
        sidePadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFE0E0E0);
        linePaint.setStrokeWidth(Math.max(1f, textSize / 18f));
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return clampIndex(currentItem);
    }

    /** Moves to the item without an animation and without calling the listener. */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        currentItem = clampIndex(index);
        offset = currentItem * (float) itemHeight;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clampIndex(int index) {
        int n = count();
        if (n == 0) return 0;
        if (cyclic) return ((index % n) + n) % n;
        return Math.max(0, Math.min(index, n - 1));
    }

    private float bound(float value) {
        if (cyclic) return value;
        return Math.max(0f, Math.min(value, Math.max(0, count() - 1) * (float) itemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        textPaint.setTextSize(textSize);
        // Only the first 200 items set the width in this stub, while the library's WheelView
        // measures every item.
        for (int i = 0, n = Math.min(count(), 200); i < n; i++) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(adapter.getItem(i))));
        }
        int wantWidth = (int) widest + 2 * sidePadding + getPaddingLeft() + getPaddingRight();
        int wantHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float room = getWidth() - getPaddingLeft() - getPaddingRight() - 2f * sidePadding;
        if (n > 0 && !cyclic && scroller.isFinished() && velocity == null) {
            // The list behind the adapter may have shrunk since the last draw.
            float max = (n - 1) * (float) itemHeight;
            if (offset > max) {
                offset = max;
                currentItem = n - 1;
            }
        }
        int base = (int) Math.floor(offset / itemHeight);
        int reach = VISIBLE_ITEMS / 2 + 1;
        for (int k = -reach; k <= reach + 1 && n > 0; k++) {
            int pos = base + k;
            if (!cyclic && (pos < 0 || pos >= n)) continue;
            int index = cyclic ? ((pos % n) + n) % n : pos;
            // Rows sit flat at even spacing in this stub, while the library's WheelView shrinks
            // rows away from the centre so the wheel looks like a turning drum.
            float y = centreY + pos * (float) itemHeight - offset;
            String text = String.valueOf(adapter.getItem(index));
            boolean centred = Math.abs(y - centreY) < itemHeight / 2f;
            textPaint.setColor(centred ? 0xFF222222 : 0xFFAAAAAA);
            textPaint.setTextSize(centred ? textSize : textSize * 0.9f);
            float width = textPaint.measureText(text);
            if (width > room && room > 0) textPaint.setTextSize(textPaint.getTextSize() * room / width);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, centreX, y - (fm.ascent + fm.descent) / 2f, textPaint);
        }
        float half = itemHeight / 2f;
        canvas.drawLine(0, centreY - half, getWidth(), centreY - half, linePaint);
        canvas.drawLine(0, centreY + half, getWidth(), centreY + half, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) return super.onTouchEvent(event);
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = bound(offset - (event.getY() - lastY));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000, maxFling);
                float vy = velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - downY) < touchSlop;
                if (tap) {
                    // A tap on an item above or below the centre scrolls that item in.
                    float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centreY) / itemHeight);
                    scrollToItem(Math.round(offset / itemHeight) + steps);
                } else if (Math.abs(vy) > minFling) {
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (count() - 1) * itemHeight;
                    scroller.fling(0, Math.round(offset), 0, (int) -vy, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        offset = bound(scroller.getCurrY());
        if (scroller.isFinished()) {
            settle();
        } else {
            postInvalidateOnAnimation();
        }
    }

    /** Snaps to the nearest item, or, when already on it, makes it the current item. */
    private void settle() {
        int target = Math.round(offset / itemHeight);
        if (!cyclic) target = clampIndex(target);
        float targetOffset = target * (float) itemHeight;
        if (Math.abs(targetOffset - offset) >= 1f) {
            scrollToItem(target);
            return;
        }
        int index = clampIndex(target);
        offset = index * (float) itemHeight;
        boolean changed = index != currentItem;
        currentItem = index;
        invalidate();
        if (changed && listener != null) listener.onItemSelected(index);
    }

    private void scrollToItem(int target) {
        if (!cyclic) target = clampIndex(target);
        int from = Math.round(offset);
        int dy = Math.round(target * (float) itemHeight) - from;
        if (dy == 0) {
            offset = from;
            settle();
            return;
        }
        scroller.startScroll(0, from, 0, dy, 250);
        postInvalidateOnAnimation();
    }
}
