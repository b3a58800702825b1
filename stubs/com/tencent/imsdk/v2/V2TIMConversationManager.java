// Stand-in for the Tencent IM SDK (served only with native code): the logged-in user's conversations, with
// their last message and unread count, and listeners told of changes. Answers come on the main thread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    V2TIMConversationManager() {}

    public void addConversationListener(V2TIMConversationListener listener) {
        IMServer.addConversationListener(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        IMServer.removeConversationListener(listener);
    }

    /** The logged-in user's conversations, the one with the latest message first. */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        String me = IMServer.loginUser();
        List<V2TIMConversation> list = me == null ? null : IMServer.conversations(me);
        IMServer.onMain(() -> {
            if (list == null) callback.onError(6014, "not logged in");
            else callback.onSuccess(new ArrayList<>(list));
        });
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String me = IMServer.loginUser();
        long total = me == null ? 0 : IMServer.totalUnread(me);
        IMServer.onMain(() -> {
            if (me == null) callback.onError(6014, "not logged in");
            else callback.onSuccess(total);
        });
    }
}
