package com.galnera.application.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.yanyue.kejicompany.R;

/**
 * One button of the main screen's bottom tab bar (tab0..tab4 in activity_main): an icon over a title
 * (base_layout_native_tab_button). It shows its selected or unselected icon and title colour. A tap shows page
 * {@link #setIndex index} of the main pager (sp_main) in the same window; the screen's page listener then marks
 * the buttons through {@link #setSelectedButton}.
 */
public class NativeTabButton extends FrameLayout {

    private final ImageView icon;
    private final TextView title;
    private Drawable selectedImage;
    private Drawable unselectedImage;
    private boolean selectedButton;
    private int index;

    public NativeTabButton(Context context) {
        this(context, null);
    }

    public NativeTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.base_layout_native_tab_button, this, true);
        icon = findViewById(R.id.tab_btn_default);
        title = findViewById(R.id.tab_btn_title);
        setOnClickListener(v -> showPage());
        // Until the drawables are set, the icon is empty and the title has the unselected colour.
        refresh();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The position of this button's page in the main pager. */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectedImage(Drawable drawable) {
        selectedImage = drawable;
        refresh();
    }

    public void setUnselectedImage(Drawable drawable) {
        unselectedImage = drawable;
        refresh();
    }

    public void setSelectedButton(boolean selected) {
        selectedButton = selected;
        refresh();
    }

    private void refresh() {
        // A null drawable for the current state leaves the icon empty.
        icon.setImageDrawable(selectedButton ? selectedImage : unselectedImage);
        title.setTextColor(ContextCompat.getColor(getContext(), selectedButton ? R.color.colorPrimary : R.color.color_text9));
        // setSelected passes the state on to the children, so selector drawables or colours in the
        // layout follow it too.
        setSelected(selectedButton);
    }

    private void showPage() {
        // The pager is looked up by id from the root view. If there is no sp_main ViewPager there,
        // a tap does nothing.
        View pager = getRootView().findViewById(R.id.sp_main);
        if (pager instanceof ViewPager) {
            ((ViewPager) pager).setCurrentItem(index, false);
        }
    }
}
