// Stand-in for the Tencent IM SDK (served only with native code): the offline-push part of a send. The app
// always passes null and the in-process service has no push, so the type carries nothing.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
