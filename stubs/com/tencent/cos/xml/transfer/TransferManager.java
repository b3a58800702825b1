// Stand-in for the Tencent COS SDK (not served): starts uploads through a COS client.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /**
     * Starts storing the file at srcPath as bucket/cosPath, in the background. The whole file is always sent
     * (uploadId, for resuming an earlier multipart upload, is not supported and must be null).
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
