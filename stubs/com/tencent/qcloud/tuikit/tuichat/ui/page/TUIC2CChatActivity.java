// Stand-in for TUIChat's TUIC2CChatActivity (not served): hosts the app's TUIC2CChatFragment (looked up by name)
// for the conversation in the extras chatId / chatName / chatType, with a new C2CChatPresenter.
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class TUIC2CChatActivity extends AppCompatActivity {

    private static final String FRAGMENT = "com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The fragment manager has restored the page; it needs a presenter again.
            Object restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored instanceof TUIBaseChatFragment) ((TUIBaseChatFragment) restored).setPresenter(new C2CChatPresenter());
            return;
        }

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(getIntent().getStringExtra("chatId"));
        chatInfo.setChatName(getIntent().getStringExtra("chatName"));
        chatInfo.setType(getIntent().getIntExtra("chatType", V2TIMConversation.V2TIM_C2C));

        TUIBaseChatFragment fragment;
        try {
            fragment = (TUIBaseChatFragment) Class.forName(FRAGMENT).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's chat page " + FRAGMENT + " is not built", e);
        }
        Bundle args = new Bundle();
        args.putSerializable("chatInfo", chatInfo);
        fragment.setArguments(args);
        fragment.setPresenter(new C2CChatPresenter());
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
