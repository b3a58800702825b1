// Stand-in for the Tencent IM SDK (served only with native code): makes messages and sends them one-to-one
// through the in-process service, keeps local-only messages, reads history and marks conversations read.
// Callbacks come on the main thread. There are no groups.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMMessageManager {

    V2TIMMessageManager() {}

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        IMServer.addMsgListener(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        IMServer.removeMsgListener(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return V2TIMMessage.text(text);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return V2TIMMessage.custom(data, description, extension);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return file(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, imagePath, 0);
    }

    /** duration: seconds. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return file(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, soundPath, duration);
    }

    /** duration: seconds. The snapshot is not kept. */
    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        return file(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO, videoFilePath, duration);
    }

    private static V2TIMMessage file(int elemType, String path, int duration) {
        V2TIMMessage m = new V2TIMMessage(elemType);
        m.path = path;
        m.duration = duration;
        return m;
    }

    /**
     * Sends from the logged-in user to receiver (groups are not served, so groupID must be null). Priority,
     * onlineUserOnly and the push info change nothing here. Returns the message id, or null if it was not sent.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        String me = IMServer.loginUser();
        int code = 0;
        String desc = null;
        if (me == null) {
            code = 6014;
            desc = "not logged in";
        } else if (message == null || IMServer.isStored(message)) {
            code = 6017;
            desc = "message is null or already sent";
        } else if (groupID != null || receiver == null || receiver.isEmpty()) {
            code = 6017;
            desc = "a one-to-one receiver is needed";
        }
        if (code != 0) {
            int c = code;
            String d = desc;
            if (callback != null) IMServer.onMain(() -> callback.onError(c, d));
            return null;
        }
        IMServer.store(message, me, receiver, null);
        if (callback != null) IMServer.onMain(() -> callback.onSuccess(message));
        return message.msgID;
    }

    /** Keeps the message in the logged-in user's history with userID only; it is not delivered. */
    public void insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                               V2TIMValueCallback<V2TIMMessage> callback) {
        String me = IMServer.loginUser();
        if (me == null || message == null || IMServer.isStored(message)) {
            if (callback != null) IMServer.onMain(() -> callback.onError(6017, "not logged in, or no new message"));
            return;
        }
        String from = sender == null ? me : sender;
        IMServer.store(message, from, from.equals(me) ? userID : me, me);
        if (callback != null) IMServer.onMain(() -> callback.onSuccess(message));
    }

    /**
     * Saves changes made to a sent message (its cloud custom data). The service holds the message itself, so
     * the change is already in place; this confirms it was sent.
     */
    public void modifyMessage(V2TIMMessage message, V2TIMValueCallback<V2TIMMessage> callback) {
        boolean ok = message != null && IMServer.isStored(message);
        if (callback != null) IMServer.onMain(() -> {
            if (ok) callback.onSuccess(message);
            else callback.onError(6017, "message was not sent");
        });
    }

    /** Up to count of the logged-in user's messages with userID older than lastMsg (all if null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = IMServer.loginUser();
        List<V2TIMMessage> page = new ArrayList<>();
        if (me != null) {
            List<V2TIMMessage> all = IMServer.history(me, userID);
            Collections.reverse(all);
            for (V2TIMMessage m : all) {
                if (lastMsg != null && m.seq >= lastMsg.seq) continue;
                if (page.size() == count) break;
                page.add(m);
            }
        }
        IMServer.onMain(() -> {
            if (me == null) callback.onError(6014, "not logged in");
            else callback.onSuccess(page);
        });
    }

    /** Marks read what userID sent to the logged-in user. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String me = IMServer.loginUser();
        if (me != null) IMServer.markRead(me, userID);
        if (callback != null) IMServer.onMain(() -> {
            if (me == null) callback.onError(6014, "not logged in");
            else callback.onSuccess();
        });
    }
}
