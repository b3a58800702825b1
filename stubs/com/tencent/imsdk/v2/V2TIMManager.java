// Stand-in for the Tencent IM SDK (served only with native code): the entry point. Login, the message and
// conversation managers, and sendMessageAs, the way another user's client sends to this one.
package com.tencent.imsdk.v2;

import com.tencent.qcloud.tim.demo.signature.GenerateUserSig;

public class V2TIMManager {

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    private V2TIMManager() {}

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    /** Logs the user in; the service accepts a signature made by GenerateUserSig for that user id. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        boolean ok = userID != null && !userID.isEmpty() && GenerateUserSig.genTestUserSig(userID).equals(userSig);
        if (ok) IMServer.login(userID);
        IMServer.onMain(() -> {
            if (callback == null) return;
            if (ok) callback.onSuccess();
            else callback.onError(70001, "userSig is invalid for user " + userID);
        });
    }

    /** Logs out; the listeners added during the session are dropped. */
    public void logout(V2TIMCallback callback) {
        IMServer.logout();
        if (callback != null) IMServer.onMain(callback::onSuccess);
    }

    /** The logged-in user's id, or null. */
    public String getLoginUser() {
        return IMServer.loginUser();
    }

    /** Sends a custom message with the given payload to the user; returns its id, or null if not sent. */
    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = V2TIMMessage.custom(customData, null, null);
        return MESSAGE_MANAGER.sendMessage(msg, userID, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null,
                callback == null ? null : new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {}

                    @Override
                    public void onSuccess(V2TIMMessage m) {
                        callback.onSuccess(m);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }
                });
    }

    /**
     * What another user's client does to send: stores the message from senderID to receiverID as the service
     * would, so that when receiverID is logged in here their message and conversation listeners hear of it on
     * the main thread. Build the message with getMessageManager().create*Message.
     */
    public static void sendMessageAs(String senderID, String receiverID, V2TIMMessage message) {
        IMServer.store(message, senderID, receiverID, null);
    }
}
