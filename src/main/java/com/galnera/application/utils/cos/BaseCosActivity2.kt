/*
 * Runs the same upload flow as BaseCosActivity, with two differences: fileUpload carries an Int
 * type through to allFileUploadSuccess, and hiding the dialog swallows exceptions. The dialog
 * field is filled in onCreate, and show and hide run on the main thread and do nothing while it is
 * null. On success the dialog is hidden and the uploaded keys go to the subclass; on error or
 * failure it is hidden and the outcome is only logged.
 */
package com.galnera.application.utils.cos

import android.os.Bundle
import android.view.Window

import com.blankj.utilcode.util.LogUtils
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.MyProgressDialog
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.transfer.TransferState

abstract class BaseCosActivity2 : BaseActivity() {
    var uploadProgressDialog: MyProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uploadProgressDialog = MyProgressDialog(mContext)
            .apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }
        // Touches outside the dialog do not cancel it, so it stays up until
        // hideUploadProgressDialog dismisses it.
        uploadProgressDialog?.setCanceledOnTouchOutside(false)
    }

    /** 显示上传进度对话框 **/
    fun showUploadProgressDialog() {
        runOnUiThread {
            uploadProgressDialog?.show()
        }
    }

    fun hideUploadProgressDialog() {
        runOnUiThread {
            // Any exception thrown by dismiss is caught and dropped here, so it does not propagate
            // out of the runnable posted to the main thread.
            try {
                uploadProgressDialog?.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 使用腾讯云上传文件
     *
     * @param type
     * @param localMediaList
     */
    fun fileUpload(type: Int, localMediaList: List<LocalMedia>) {
        // type is not sent to COSUtils; the callback object captures it and returns it unchanged
        // with the keys, so fileUpload(2, list) leads to allFileUploadSuccess(2, keys).
        COSUtils.getInstance().uploadToCloud(this, mContext, localMediaList,
            object : COSUtils.UploadCallback {
                override fun onProgress(complete: Long, target: Long) {
                    showUploadProgressDialog()
                }

                override fun onSuccess(uploadedUrls: List<String>) {
                    hideUploadProgressDialog()

                    LogUtils.eTag(TAG, uploadedUrls)
                    // Called once per batch, when every file has its key (in the order of the files).
                    allFileUploadSuccess(type, uploadedUrls)
                }

                override fun onError(apiException: Throwable?) {
                    hideUploadProgressDialog()

                    LogUtils.eTag(TAG, "COS上传错误：【apiException: $apiException】")
                }

                override fun onFail(
                    request: CosXmlRequest?,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    hideUploadProgressDialog()

                    LogUtils.eTag(TAG, "COS上传失败")
                }

                override fun onStateChanged(state: TransferState) {
                    LogUtils.eTag(TAG, "COS上传状态：$state")
                }
            })
    }

    /**
     * 所有文件上传完毕
     */
    protected abstract fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>)
}
