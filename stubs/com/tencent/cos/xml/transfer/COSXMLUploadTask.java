// Stand-in for the Tencent COS SDK (not served): one running upload. It runs on a background thread (tracked by
// EasyHttp, so EasyHttp.isIdle() waits for it); its listeners are called on the main thread, so those set right after
// TransferManager.upload(...) on the main thread miss nothing.
package com.tencent.cos.xml.transfer;

import com.hjq.http.EasyHttp;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

public class COSXMLUploadTask {

    private final CosXmlService service;
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    void start() {
        state(TransferState.WAITING);
        EasyHttp.execute(this::run);
    }

    private void run() {
        CosXmlRequest request = new CosXmlRequest(bucket, cosPath);
        state(TransferState.IN_PROGRESS);
        try {
            String url = service.putObject(bucket, cosPath, new File(srcPath), (complete, target) -> EasyHttp.post(() -> {
                if (progressListener != null) progressListener.onProgress(complete, target);
            }));
            state(TransferState.COMPLETED);
            // Listeners run on the main thread here; the COS SDK calls them on its own worker
            // threads.
            EasyHttp.post(() -> {
                if (resultListener != null) resultListener.onSuccess(request, new CosXmlResult(url));
            });
        } catch (CosXmlClientException | CosXmlServiceException e) {
            state(TransferState.FAILED);
            CosXmlClientException client = e instanceof CosXmlClientException ? (CosXmlClientException) e : null;
            CosXmlServiceException service = e instanceof CosXmlServiceException ? (CosXmlServiceException) e : null;
            EasyHttp.post(() -> {
                if (resultListener != null) resultListener.onFail(request, client, service);
            });
        }
    }

    private void state(TransferState state) {
        EasyHttp.post(() -> {
            if (stateListener != null) stateListener.onStateChanged(state);
        });
    }
}
