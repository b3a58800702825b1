// Stand-in for TUICore (not served): the outcome of a chat action (sending, inserting a message); override what
// is needed.
package com.tencent.qcloud.tuicore.component.interfaces;

public abstract class IUIKitCallback<T> {

    public void onSuccess(T data) {
    }

    public void onError(String module, int errCode, String errMsg) {
    }
}
