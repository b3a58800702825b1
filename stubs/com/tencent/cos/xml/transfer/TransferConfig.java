// Stand-in for the Tencent COS SDK (not served): transfer settings (the app keeps the defaults; there are none to set).
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {}

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
