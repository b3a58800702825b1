/*
 * Gives activities a non-cancellable progress dialog and a one-call entry for uploading picked
 * media through COSUtils. onCreate must run first, because the dialog helpers work through a
 * nullable field that onCreate fills and are no-ops before then. fileUpload shows the dialog on
 * progress and hides it on success, error or failure, logging each outcome. Only on success are
 * the uploaded keys passed to the subclass's allFileUploadSuccess.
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

abstract class BaseCosActivity : BaseActivity() {
    var uploadProgressDialog: MyProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate rather than at field init because it needs mContext from BaseActivity;
        // the title feature is requested before the dialog is ever shown.
        uploadProgressDialog = MyProgressDialog(mContext)
            .apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }
        uploadProgressDialog?.setCanceledOnTouchOutside(false)
    }

    /** 显示上传进度对话框 **/
    fun showUploadProgressDialog() {
        // Posted with runOnUiThread so the dialog is touched on the main thread whichever thread
        // the upload callbacks arrive on; show is called again on each progress event.
        runOnUiThread {
            uploadProgressDialog?.show()
        }
    }

    fun hideUploadProgressDialog() {
        runOnUiThread {
            uploadProgressDialog?.dismiss()
        }
    }

    /**
     * 使用腾讯云上传文件
     *
     * @param localMediaList
     */
    fun fileUpload(localMediaList: List<LocalMedia>) {
        COSUtils.getInstance().uploadToCloud(this, mContext, localMediaList,
            object : COSUtils.UploadCallback {
                override fun onProgress(complete: Long, target: Long) {
                    showUploadProgressDialog()
                }

                override fun onSuccess(uploadedUrls: List<String>) {
                    hideUploadProgressDialog()

                    LogUtils.eTag(TAG, uploadedUrls)
                    // Called once per batch, when every file has its key (in the order of the files).
                    allFileUploadSuccess(uploadedUrls)
                }

                // Error and failure only hide the dialog and log, so allFileUploadSuccess is not
                // called and the subclass gets no result for that batch.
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
    protected abstract fun allFileUploadSuccess(uploadedUrls: List<String?>?)
}
