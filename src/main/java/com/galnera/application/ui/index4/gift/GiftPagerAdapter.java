/*
 * Feeds a ViewPager from a list of views built beforehand: each page object is the view itself, so
 * instantiateItem attaches and returns it, destroyItem detaches it, and isViewFromObject matches
 * by identity.
 */
package com.galnera.application.ui.index4.gift;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public GiftPagerAdapter(List<View> views) {
        super();
        mViews = views;
    }

    @Override
    public int getCount() {
        // Follows the list size; after the list changes, notifyDataSetChanged must be called.
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must have no parent at this point, or addView throws IllegalStateException.
        container.addView(mViews.get(position));
        return mViews.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
