// Stand-in for TUIChat's C2CChatPresenter (not served): the messages of one one-to-one conversation. It loads
// the history, takes in what the other user sends while it is open (marking the conversation read), sends and
// inserts local messages, and hands the list to its view. Results come on the main thread.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class C2CChatPresenter {

    private static final String MODULE = "TUIChat";

    /** Told when the other user starts or stops typing. The in-process IM service sends no typing notices. */
    public interface TypingListener {
        void onTyping(boolean typing);
    }

    /** The view of the message list, given the whole list, oldest first, whenever it changes. */
    public interface MessageListView {
        void onMessageList(List<TUIMessageBean> messages);
    }

    private final List<TUIMessageBean> messages = new ArrayList<>();
    private ChatInfo chatInfo;
    private TypingListener typingListener;
    private MessageListView view;

    private final V2TIMAdvancedMsgListener receiver = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (chatInfo != null && chatInfo.getId().equals(msg.getUserID())) {
                V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
                add(ChatMessageBuilder.wrap(msg));
            }
        }
    };

    /** Loads the conversation's history, marks it read and starts taking in new messages. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        messages.clear();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(receiver);
        V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
        // Loads the whole history in one request, unlike TUIChat, which loads it a page at a time
        // as the list is scrolled back.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), Integer.MAX_VALUE, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> history) {
                        List<TUIMessageBean> loaded = new ArrayList<>();
                        for (V2TIMMessage m : history) loaded.add(ChatMessageBuilder.wrap(m));
                        Collections.reverse(loaded);
                        // Messages sent or received while loading are already in the list, after the history.
                        for (TUIMessageBean b : messages) {
                            if (!history.contains(b.getV2TIMMessage())) loaded.add(b);
                        }
                        messages.clear();
                        messages.addAll(loaded);
                        notifyView();
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public void setMessageListView(MessageListView view) {
        this.view = view;
        notifyView();
    }

    /** Stops taking in new messages (the chat screen is gone). */
    public void destroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(receiver);
        view = null;
    }

    /** Sends the message to the conversation's user and adds it to the list once sent. */
    public void sendMessage(TUIMessageBean message, boolean onlineUserOnly, IUIKitCallback<TUIMessageBean> callback) {
        V2TIMManager.getMessageManager().sendMessage(message.getV2TIMMessage(), chatInfo.getId(), null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, onlineUserOnly, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        add(message);
                        if (callback != null) callback.onSuccess(message);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) callback.onError(MODULE, code, desc);
                    }
                });
    }

    /**
     * Keeps the message in this user's own history of the conversation, from this user, without delivering
     * it, and adds it to the list. The flag is not used (the app always passes false).
     */
    public void insertLocalMessage(TUIMessageBean message, boolean unused, IUIKitCallback<TUIMessageBean> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message.getV2TIMMessage(), chatInfo.getId(), me,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage stored) {
                        add(message);
                        if (callback != null) callback.onSuccess(message);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) callback.onError(MODULE, code, desc);
                    }
                });
    }

    private void add(TUIMessageBean bean) {
        messages.add(bean);
        notifyView();
    }

    private void notifyView() {
        if (view != null) view.onMessageList(new ArrayList<>(messages));
    }
}
