// Stand-in for the Tencent IM SDK (served only with native code): the outcome of a call that yields a value,
// delivered on the main thread.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {

    void onSuccess(T t);

    void onError(int code, String desc);
}
