// Stand-in for TUICallKit's CallingUserModel (not served): the other user of a call.
package com.tencent.qcloud.tuikit.tuicallkit.base;

public class CallingUserModel {

    public String userId;
}
