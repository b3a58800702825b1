// Stand-in for the Tencent IM SDK (served only with native code): a user's IM profile (nickname and avatar), which
// the service shows with the messages the user sends.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    private String nickname;
    private String faceUrl;

    public String getNickName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
