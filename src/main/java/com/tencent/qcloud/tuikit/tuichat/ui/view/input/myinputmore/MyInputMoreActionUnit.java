package com.tencent.qcloud.tuikit.tuichat.ui.view.input.myinputmore;

/**
 * One action of the chat's "more" panel: its icon and what a tap does.
 */
public class MyInputMoreActionUnit {

    public interface OnActionClickListener {
        void onClick();
    }

    /**
     * A drawable resource id, 0 until set.
     */
    private int iconResId;
    /**
     * Null until set; check it before calling onClick.
     */
    private OnActionClickListener onClickListener;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public OnActionClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnActionClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
