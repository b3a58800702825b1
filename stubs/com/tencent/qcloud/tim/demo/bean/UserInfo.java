// Stand-in for the TUIKit demo's UserInfo (not served): the IM account of this client, kept in memory.
package com.tencent.qcloud.tim.demo.bean;

public class UserInfo {

    private static final UserInfo INSTANCE = new UserInfo();

    private String userId;
    private String userSig;
    private boolean autoLogin;
    private boolean debugLogin;

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugLogin(boolean debugLogin) {
        this.debugLogin = debugLogin;
    }
}
