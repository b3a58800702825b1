// Stand-in for the Tencent IM SDK (served only with native code): one message. Made by V2TIMMessageManager's
// create* methods; sending fills in sender, receiver and time. Whose side it is on (isSelf, getUserID, isRead)
// is answered for the user logged in at the moment of asking.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;

    final int elemType;
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    /** File of an image, sound or video message, and the length in seconds of a sound or video. */
    String path;
    int duration;
    private String cloudCustomData;

    // Set by IMServer when the message is stored.
    String msgID;
    String sender;
    String receiver;
    /** Non-null for a message kept only in this user's own history (never delivered). */
    String localOwner;
    /** Order of storing, across all conversations. */
    long seq;
    /** Whether the receiver has read it. */
    boolean read;

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    static V2TIMMessage text(String text) {
        V2TIMMessage m = new V2TIMMessage(V2TIM_ELEM_TYPE_TEXT);
        m.textElem = new V2TIMTextElem(text);
        return m;
    }

    static V2TIMMessage custom(byte[] data, String description, byte[] extension) {
        V2TIMMessage m = new V2TIMMessage(V2TIM_ELEM_TYPE_CUSTOM);
        m.customElem = new V2TIMCustomElem(data, description, extension);
        return m;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    /** For a one-to-one message: the other user of the conversation, seen from the logged-in user. */
    public String getUserID() {
        if (sender == null) return receiver;
        return sender.equals(IMServer.loginUser()) ? receiver : sender;
    }

    public String getSender() {
        return sender;
    }

    /** Whether the logged-in user wrote it (a message not yet sent counts as one's own). */
    public boolean isSelf() {
        return sender == null || sender.equals(IMServer.loginUser());
    }

    /** Whether the logged-in user has read it; one's own messages are read. */
    public boolean isRead() {
        return isSelf() || read;
    }

    /** The sender's nickname from their profile; the in-process service keeps no profiles. */
    public String getNickName() {
        return null;
    }

    /** The sender's avatar from their profile; the in-process service keeps no profiles. */
    public String getFaceUrl() {
        return null;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        cloudCustomData = data;
    }

    @Override
    public String toString() {
        String content = textElem != null ? textElem.getText()
                : customElem != null ? customElem.getDescription() : path;
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender + ", receiver=" + receiver
                + ", elemType=" + elemType + ", content=" + content + "}";
    }
}
