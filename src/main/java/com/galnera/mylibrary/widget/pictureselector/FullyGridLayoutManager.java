package com.galnera.mylibrary.widget.pictureselector;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager of the picture grids. The grids sit in wrap_content RecyclerViews inside
 * scrolling pages; GridLayoutManager's auto-measure already lays out every row there.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        // Adds no behaviour: spans, orientation and reversal go straight to GridLayoutManager.
        super(context, spanCount, orientation, reverseLayout);
    }
}
