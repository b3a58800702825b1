package com.galnera.application.utils.cos

import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult

/**
 * The result of the file at [index] of one upload batch: its URL goes into [uploadedUrls] at the same index, and
 * once every file of the batch has finished the callback gets the whole list (in the order of the files).
 * A failed file is reported at once and the batch never completes.
 */
class UploadResultListener(
    private val finishUploadRecord: MutableList<Boolean>,
    private val index: Int,
    private val uploadedUrls: MutableList<String>,
    private val uploadCallback: COSUtils.UploadCallback
) : CosXmlResultListener {

    override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult) {
        // Both lists must be sized to the batch in advance, because set() at an index beyond a
        // shorter list throws.
        uploadedUrls[index] = result.accessUrl
        finishUploadRecord[index] = true
        // All listeners of a batch share these lists, so the listener of the file that finishes
        // last fires the callback.
        if (finishUploadRecord.all { it }) uploadCallback.onSuccess(uploadedUrls)
    }

    override fun onFail(
        request: CosXmlRequest?,
        clientException: CosXmlClientException?,
        serviceException: CosXmlServiceException?
    ) {
        // Each failing file reports on its own, so one batch can report several failures.
        uploadCallback.onFail(request, clientException, serviceException)
    }
}
