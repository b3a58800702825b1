// Stand-in for the Tencent COS SDK (not served): bytes sent so far and in all, on the main thread.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
