// Stand-in for XMarqueeView's adapter: holds the items and builds one view per item for XMarqueeView.
package com.stx.xmarqueeview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class XMarqueeViewAdapter<T> {
    protected List<T> mDatas;
    private XMarqueeView mView;

    public XMarqueeViewAdapter(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    /** Creates an empty item view; the marquee then fills it through onBindView. */
    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View view, int position);

    public int getItemCount() {
        return mDatas.size();
    }

    /** Replaces the items and rebuilds the marquee showing them. */
    public void setData(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
        if (mView != null) {
            mView.refresh();
        }
    }

    void attach(XMarqueeView view) {
        mView = view;
    }
}
