/*
 * Feeds greeting records into an XMarqueeView so they scroll as a marquee. For each item,
 * onCreateView inflates the message layout and onBindView fills it with the avatar, nickname and
 * greeting text of the record at that position in the inherited mDatas list. Taps go to an
 * optional listener that receives the position and the record.
 */
package com.galnera.application.ui.index0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnera.application.R;
import com.galnera.application.ui.index0.match.MatchApi;
import com.galnera.mylibrary.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.stx.xmarqueeview.XMarqueeView;
import com.stx.xmarqueeview.XMarqueeViewAdapter;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter<MatchApi.Bean.ListBean> {
    private Context mContext;

    public MarqueeViewAdapter(List<MatchApi.Bean.ListBean> datas, Context context) {
        super(datas);
        mContext = context;

    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // There is no parent at inflation, so the root's layout params from the XML are not
        // resolved against the marquee view.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_index0_message_right, null);
        return inflate;
    }

    @Override
    public void onBindView(View parent, View view, final int position) {
        // All three ids come from the com.yanyue.kejicompany R class, even though the layout comes
        // from the app's own R class.
        RoundedImageView iv_avatar = (RoundedImageView) view.findViewById(com.yanyue.kejicompany.R.id.iv_avatar);
        TextView tv_nickname = (TextView) view.findViewById(com.yanyue.kejicompany.R.id.tv_nickname);
        TextView tv_content = (TextView) view.findViewById(com.yanyue.kejicompany.R.id.tv_content);
        // The avatar goes through loadHead, whereas the gift adapter uses loadImageDress.
        ImageLoader.loadHead(mContext, iv_avatar, mDatas.get(position).getAvatar());
        tv_nickname.setText(mDatas.get(position).getNickname());
        tv_content.setText(mDatas.get(position).getGreet_content());
        // The listener is replaced on every bind and reads mDatas at click time, so it uses
        // whichever list setData last installed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener has been set.
                if (mOnClickListener != null) {
                    mOnClickListener.itemOnClick(position, mDatas.get(position));
                }
            }
        });
    }

    @Override
    public void setData(List<MatchApi.Bean.ListBean> datas) {
        super.setData(datas);
    }

    /**
     * Only one listener is held, and setting another replaces it.
     */
    private onClickListener mOnClickListener;

    public onClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void itemOnClick(int position, MatchApi.Bean.ListBean bean);
    }
}
