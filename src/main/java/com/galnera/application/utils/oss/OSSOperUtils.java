/*
 * Uploads local files to an OSS bucket. newInstance builds an OSSClient with a fixed endpoint and
 * plain key-pair credentials. putObjectMethod wraps one file in a put request for the fixed bucket
 * and starts it asynchronously. It returns the task to the caller, while the callbacks report
 * progress and the result. Each instance holds its own client, so callers that make many instances
 * also make many clients.
 */
package com.galnera.application.utils.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 阿里云 OSS 上传
 * <p>
 * The bucket is reached through its own domain (the endpoint), which is also where BaseOssActivity reads the
 * uploaded files back from: http://uploads.example/{objectKey}.
 */
public class OSSOperUtils {

    private static final String ENDPOINT = "http://uploads.example";
    private static final String BUCKET_NAME = "examplebucket";
    private static final String ACCESS_KEY_ID = "LTAI-example-key-id";
    private static final String ACCESS_KEY_SECRET = "example-key-secret";

    private final OSS mOss;

    @SuppressWarnings("deprecation")
    private OSSOperUtils(Context context) {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        // The client keeps the application context, not the caller's, so it does not hold an
        // activity after that activity ends.
        mOss = new OSSClient(context.getApplicationContext(), ENDPOINT, credentialProvider);
    }

    public static OSSOperUtils newInstance(Context context) {
        return new OSSOperUtils(context);
    }

    /**
     * 异步上传本地文件 localPath，保存为 objectKey；进度与结果在 OSS 的工作线程回调
     */
    public OSSAsyncTask<PutObjectResult> putObjectMethod(String objectKey, String localPath,
                                                         OSSProgressCallback<PutObjectRequest> progressCallback,
                                                         OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        // objectKey is the object's path inside the bucket. Putting to a key that is already used
        // replaces the object stored there.
        PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, objectKey, localPath);
        // The progress callback is set before the upload starts, so it sees the request from its
        // first bytes.
        request.setProgressCallback(progressCallback);
        return mOss.asyncPutObject(request, completedCallback);
    }
}
