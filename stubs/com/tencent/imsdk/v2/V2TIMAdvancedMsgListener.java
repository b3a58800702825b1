// Stand-in for the Tencent IM SDK (served only with native code): told, on the main thread, of each message
// another user sends to the logged-in user.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
