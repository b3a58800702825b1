// Stand-in for the Tencent COS SDK (not served): the stages of a transfer.
package com.tencent.cos.xml.transfer;

/**
 * The COS SDK's enum also has PAUSED and CANCELED.
 */
public enum TransferState {
    WAITING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
