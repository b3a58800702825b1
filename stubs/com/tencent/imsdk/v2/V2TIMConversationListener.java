// Stand-in for the Tencent IM SDK (served only with native code): told, on the main thread, when one of the
// logged-in user's conversations changes (new last message, read) and of the new total of unread messages.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
