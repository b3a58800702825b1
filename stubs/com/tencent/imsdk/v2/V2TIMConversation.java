// Stand-in for the Tencent IM SDK (served only with native code): a snapshot of one of the logged-in user's
// one-to-one conversations, taken when it was listed or changed.
package com.tencent.imsdk.v2;

public class V2TIMConversation {

    public static final int V2TIM_C2C = 1;

    private final String userID;
    private final V2TIMMessage lastMessage;
    private final int unreadCount;

    V2TIMConversation(String userID, V2TIMMessage lastMessage, int unreadCount) {
        this.userID = userID;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    public int getType() {
        return V2TIM_C2C;
    }

    /** The other user of the conversation. */
    public String getUserID() {
        return userID;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    /** Messages the other user sent that the logged-in user has not read. */
    public int getUnreadCount() {
        return unreadCount;
    }
}
