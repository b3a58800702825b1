// Stand-in for TUIChat's ChatView (not served), with the app kit's input bar: the conversation's messages (own
// ones start with "我：", a price tip follows the text), the photo / gift / voice call / video call buttons,
// which post LiveEventBus "chat_input_view_photo|gift|call|video" for the chat page, and a text input with a
// send button. Tapping a gift message posts "chat_detail_gift_tapped" with "senderId,animationUrl,md5".
package com.tencent.qcloud.tuikit.tuichat.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChatView extends LinearLayout {

    /** Given to the presenter; the stand-in shows no typing state. */
    public C2CChatPresenter.TypingListener mTypingListener = typing -> { };

    private final ArrayAdapter<String> rows;
    private final EditText input;
    private List<TUIMessageBean> messages = new ArrayList<>();
    private C2CChatPresenter presenter;
    private ChatInfo chatInfo;

    public ChatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Each message shows as one line of plain text in a ListView, with no bubbles, avatars or
        // times, unlike TUIChat's ChatView, which draws its messages as bubbles in a RecyclerView.
        ListView list = new ListView(context);
        rows = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> onMessageTapped(messages.get(position)));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout actions = new LinearLayout(context);
        addAction(actions, "照片", "chat_input_view_photo");
        addAction(actions, "礼物", "chat_input_view_gift");
        addAction(actions, "语音", "chat_input_view_call");
        addAction(actions, "视频", "chat_input_view_video");
        addView(actions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        bar.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addAction(LinearLayout actions, String label, String event) {
        Button b = new Button(getContext());
        b.setText(label);
        b.setOnClickListener(v -> LiveEventBus.get(event).post(chatInfo == null ? "" : chatInfo.getId()));
        actions.addView(b, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
    }

    /** Shows the presenter's messages of this conversation from now on. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        presenter.setMessageListView(list -> {
            messages = list;
            rows.clear();
            for (TUIMessageBean bean : list) rows.add(rowText(bean));
        });
    }

    private static String rowText(TUIMessageBean bean) {
        V2TIMMessage msg = bean.getV2TIMMessage();
        String text = (msg.isSelf() ? "我：" : "") + bean.onGetDisplayString();
        if (msg.getCloudCustomData() != null) {
            try {
                String tips = new JSONObject(msg.getCloudCustomData()).optString("redPacketsMoney");
                if (!tips.isEmpty()) text += "  " + tips;
            } catch (JSONException ignored) {
                // not a tip
            }
        }
        return text;
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || presenter == null) return;
        presenter.sendMessage(ChatMessageBuilder.buildTextMessage(text), false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                input.setText("");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
            }
        });
    }

    private void onMessageTapped(TUIMessageBean bean) {
        V2TIMMessage msg = bean.getV2TIMMessage();
        CustomHelloMessage gift = CustomHelloMessage.of(msg);
        if (gift != null && !TextUtils.isEmpty(gift.svga)) {
            LiveEventBus.get("chat_detail_gift_tapped").post(msg.getSender() + "," + gift.svga + "," + (gift.md5 == null ? "" : gift.md5));
        }
    }
}
