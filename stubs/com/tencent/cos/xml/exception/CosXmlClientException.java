// Stand-in for the Tencent COS SDK (not served): a request that failed on the client (file unreadable, no
// connection).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
