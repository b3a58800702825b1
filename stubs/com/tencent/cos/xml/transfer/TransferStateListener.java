// Stand-in for the Tencent COS SDK (not served): a transfer's stage changes, on the main thread.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
