// Stand-in for TUICallKit's BaseCallView (not served), with the app kit's setFragmentManager: the call screen's
// content. It shows the other user, the kind of call and its state, a gift button (posts LiveEventBus
// "calling_view_gift" with the other user's id) and a hang-up button.
package com.tencent.qcloud.tuikit.tuicallkit.view.root;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;

public class BaseCallView extends LinearLayout {

    private final TextView status;
    private FragmentManager fragmentManager;

    public BaseCallView(Context context, String userId, TUICallDefine.MediaType mediaType) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText((mediaType == TUICallDefine.MediaType.Video ? "视频通话 " : "语音通话 ") + userId);
        addView(title);
        status = new TextView(context);
        addView(status);
        Button gift = new Button(context);
        gift.setText("礼物");
        gift.setOnClickListener(v -> LiveEventBus.get("calling_view_gift").post(userId));
        addView(gift);
        Button hangup = new Button(context);
        hangup.setText("挂断");
        hangup.setOnClickListener(v -> TUICallEngine.createInstance(context).hangup(null));
        addView(hangup);
        showStatus(TUICallDefine.Status.Waiting);
    }

    /** The fragment manager of the activity showing this view; kept, as the stand-in opens no panels. */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void showStatus(TUICallDefine.Status callStatus) {
        status.setText(callStatus == TUICallDefine.Status.Accept ? "通话中" : "等待对方接听");
    }
}
