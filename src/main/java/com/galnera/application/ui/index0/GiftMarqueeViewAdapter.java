/*
 * Feeds gift headline records into an XMarqueeView so they scroll as a marquee. For each item the
 * base adapter asks for, onCreateView inflates the gift layout and onBindView fills it from the
 * record at that position in mDatas: the sender avatar, the gift image, both nicknames, the gift
 * name and the count. mDatas is inherited from XMarqueeViewAdapter and is replaced through
 * setData. Taps on an item go to an optional listener together with its position and record.
 */
package com.galnera.application.ui.index0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnera.application.R;
import com.galnera.application.ui.index0.api.HeadLinesApi;
import com.galnera.mylibrary.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.stx.xmarqueeview.XMarqueeView;
import com.stx.xmarqueeview.XMarqueeViewAdapter;

import java.util.List;

public class GiftMarqueeViewAdapter extends XMarqueeViewAdapter<HeadLinesApi.Bean> {
    private Context mContext;

    public GiftMarqueeViewAdapter(List<HeadLinesApi.Bean> datas, Context context) {
        super(datas);
        mContext = context;

    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // There is no parent at inflation, so the root's layout params from the XML are not
        // resolved against the marquee view.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_index0_message_gift, null);
        return inflate;
    }

    @Override
    public void onBindView(View parent, View view, final int position) {
        // The two image ids come from the com.yanyue.kejicompany R class, while the text view ids
        // come from the app's own R class. The gift layout must contain all six ids.
        RoundedImageView riv = (RoundedImageView) view.findViewById(com.yanyue.kejicompany.R.id.riv);
        ImageView iv = (ImageView) view.findViewById(com.yanyue.kejicompany.R.id.iv);
        TextView tv_nickname1 = (TextView) view.findViewById(R.id.tv_nickname1);
        TextView tv_nickname2 = (TextView) view.findViewById(R.id.tv_nickname2);
        TextView tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
        TextView tv_gift_number = (TextView) view.findViewById(R.id.tv_gift_number);

        ImageLoader.loadImageDress(mContext, riv, mDatas.get(position).getAvatar());
        ImageLoader.loadImageNoDefault(mContext, iv, mDatas.get(position).getGift_image());
        tv_nickname1.setText(mDatas.get(position).getFrom_nickname());
        tv_nickname2.setText(mDatas.get(position).getTo_nickname());
        tv_gift_name.setText(mDatas.get(position).getGift_name());
        // The count is appended to a literal "x". A gift_number of "3" shows as "x3", and a null
        // gift_number shows as "xnull".
        tv_gift_number.setText("x"+mDatas.get(position).getGift_number());
        // Each bind sets a new listener that replaces the old one. The record is looked up in
        // mDatas at click time, so if setData has swapped the list since the bind, the position is
        // read from the new list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setOnClickListener has been called.
                if (mOnClickListener != null) {
                    mOnClickListener.itemOnClick(position, mDatas.get(position));
                }
            }
        });

    }

    @Override
    public void setData(List<HeadLinesApi.Bean> datas) {
        super.setData(datas);
    }

    /**
     * Only one listener is held. A later setOnClickListener call replaces it, and passing null
     * turns tap handling off.
     */
    private onClickListener mOnClickListener;

    public onClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void itemOnClick(int position, HeadLinesApi.Bean bean);
    }
}
