// Stand-in for the Tencent IM SDK (served only with native code): the outcome of sending a message.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {

    /** Upload progress in percent; the in-process service moves no files, so it never reports any. */
    void onProgress(int progress);
}
