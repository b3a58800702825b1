// Stand-in for the Tencent COS SDK (not served): a finished request's result, with the URL the stored object is
// served at.
package com.tencent.cos.xml.model;

public class CosXmlResult {

    public final String accessUrl;

    public CosXmlResult(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
