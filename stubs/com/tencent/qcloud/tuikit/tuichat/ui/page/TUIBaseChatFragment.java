// Stand-in for TUIChat's TUIBaseChatFragment (not served), as the app's kit shaped it: the chat page. It
// inflates the app's chat_fragment (top bars, gift players, the empty chat_layout); initView puts a ChatView
// in chat_layout. The subclass reads chatInfo from its arguments, wires chatView to its presenter and is the
// default listener of the requests it starts.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hjq.http.listener.OnHttpListener;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.ChatView;

public abstract class TUIBaseChatFragment extends Fragment implements OnHttpListener<Object> {

    protected View baseView;
    protected ChatView chatView;
    protected ChatInfo chatInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.chat_fragment, container, false);
        return baseView;
    }

    protected void initView() {
        chatView = new ChatView(baseView.getContext());
        ((ViewGroup) baseView.findViewById(R.id.chat_layout)).addView(chatView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract void setPresenter(C2CChatPresenter presenter);

    public abstract C2CChatPresenter getPresenter();

    public abstract ChatInfo getChatInfo();

    @Override
    public void onDestroyView() {
        if (getPresenter() != null) getPresenter().destroy();
        super.onDestroyView();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        ToastUtil.toastShortMessage(e.getMessage());
    }
}
