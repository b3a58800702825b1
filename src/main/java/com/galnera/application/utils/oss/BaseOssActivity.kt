/*
 * Base activity that uploads a batch of picked media to OSS behind a modal progress dialog and
 * gives the resulting URL list to a subclass once every upload has reported back. fileUpload first
 * derives, for each item, a local file path and a remote object key grouped by user id and media
 * kind, then starts one put per item. The callbacks share the isDone flags, the anyFailed flag and
 * the key list. The last callback to arrive hides the dialog on the UI thread and calls
 * allFileUploadSuccess only if no item failed. onCreate must run before any upload so the dialog
 * exists.
 */
package com.galnera.application.utils.oss

import android.os.Bundle
import android.view.Window
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.galnera.application.MyApplication
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.MyProgressDialog
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.jetbrains.anko.runOnUiThread
import java.io.File

abstract class BaseOssActivity: BaseActivity() {

    /**
     * Created in onCreate; until then it is null and the safe calls in show and hide do nothing.
     */
    var uploadProgressDialog: MyProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        uploadProgressDialog = MyProgressDialog(mContext)
        uploadProgressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside touches don't close the dialog, so it stays until hideUploadProgressDialog runs.
        uploadProgressDialog?.setCanceledOnTouchOutside(false)
    }

    fun showUploadProgressDialog() {
        // Posted to the UI thread so this can be called from OSS callback threads.
        runOnUiThread {
            uploadProgressDialog?.show()
        }
    }

    fun hideUploadProgressDialog() {
        runOnUiThread {
            // Any exception from dismiss is caught and ignored.
            try {
                uploadProgressDialog?.dismiss()
            } catch (e: Exception) {}
        }
    }

    /**
     * type is not used for the upload itself; it is passed unchanged to allFileUploadSuccess. With
     * an empty list no put starts and no callback runs, so the dialog shown here stays open.
     */
    fun fileUpload(type: Int, arrayList: List<LocalMedia>) {

        showUploadProgressDialog()

        val compressedFiles = ArrayList<File>()
        val urlPaths = ArrayList<String>()
        val isDone = ArrayList<Boolean>()
        var anyFailed = false

        for (tmpCompressedFile in arrayList) {

            // The compressed file is preferred; realPath is used only when compressPath is null.
            val willUploadFilePath = tmpCompressedFile.compressPath ?: tmpCompressedFile.realPath
            val fileName = FileUtils.getFileName(willUploadFilePath)
            var resultFileName = ""

            // For user id 42 and an image named a.jpg the key is android/id42/Picture/a.jpg;
            // videos go under Video and every other type under File.
            when {
                PictureMimeType.isHasImage(tmpCompressedFile.mimeType) -> {
                    resultFileName =
                        "android/id" + MyApplication.getInstance().user_2.id + "/" + "Picture" + "/" + fileName
                }
                PictureMimeType.isHasVideo(tmpCompressedFile.mimeType) -> {
                    resultFileName =
                        "android/id" + MyApplication.getInstance().user_2.id + "/" + "Video" + "/" + fileName
                }
                else -> {
                    resultFileName =
                        "android/id" + MyApplication.getInstance().user_2.id + "/" + "File" + "/" + fileName
                }
            }

            // These three lists stay index-aligned with arrayList, and the callbacks below look up
            // their slot by that index.
            compressedFiles.add(File(willUploadFilePath))
            urlPaths.add(resultFileName)
            isDone.add(false)
        }

        for ((index, tmpCompressedFile) in arrayList.withIndex()) {
            // Each item gets its own OSSOperUtils instance.
            val ossOperUtils = OSSOperUtils.newInstance(mContext)
            val uri = urlPaths[index]
            // Same path rule as the first loop, so the uploaded file matches the key built for it.
            val compressedFilePath = tmpCompressedFile.compressPath ?: tmpCompressedFile.realPath

            ossOperUtils.putObjectMethod(uri, compressedFilePath,
                    object : OSSProgressCallback<PutObjectRequest> {
                        override fun onProgress(
                            request: PutObjectRequest?,
                            currentSize: Long,
                            totalSize: Long
                        ) {
                            // Every progress event shows the dialog again from the UI thread.
                            if (mContext != null) {
                                mContext?.runOnUiThread {
                                    showUploadProgressDialog()
                                }
                            }
                        }
                    }, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // isDone is a plain ArrayList written from OSS callback threads; each callback
                    // writes only its own index, and the write and all-check hold its lock.
                    val hasAllDone = synchronized(isDone) {
                        isDone[index] = true
                        isDone.all { it }
                    }

                    // Only the callback that sets the last remaining flag sees all true; the flags
                    // are then cleared.
                    if (hasAllDone) {
                        isDone.indices.forEach {
                            isDone[it] = false
                        }

                        if (mContext != null) {
                            mContext?.runOnUiThread {
                                hideUploadProgressDialog()

                                val returnedUrls = ArrayList<String>()
                                for (tmpPath in urlPaths) {
                                    returnedUrls.add("http://uploads.example/${tmpPath}")
                                }

                                // anyFailed may have been set by an earlier failure in this batch
                                // even though this item succeeded.
                                if (anyFailed) {
                                    LogUtils.eTag(TAG, "OSS上传失败: $returnedUrls")
                                } else {
                                    LogUtils.eTag(TAG, "OSS已上传: $returnedUrls")
                                    allFileUploadSuccess(type, returnedUrls)
                                }
                            }
                        }
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // A failure also marks its slot done, so the batch still completes and the
                    // dialog is hidden; allFileUploadSuccess is not called for a batch with a failure.
                    val hasAllDone = synchronized(isDone) {
                        // Set inside the lock so the success path's check of anyFailed sees it
                        // once all slots are done.
                        anyFailed = true
                        isDone[index] = true
                        isDone.all { it }
                    }

                    if (hasAllDone) {
                        isDone.indices.forEach {
                            isDone[it] = false
                        }

                        if (mContext != null) {
                            mContext?.runOnUiThread {
                                hideUploadProgressDialog()

                                val returnedUrls = ArrayList<String>()
                                for (tmpPath in urlPaths) {
                                    returnedUrls.add("http://uploads.example/${tmpPath}")
                                }

                                LogUtils.eTag(TAG, "OSS上传失败: $returnedUrls")
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Called on the UI thread with one URL per input item, in input order, only when no item in
     * the batch failed.
     */
    protected abstract fun allFileUploadSuccess(type: Int, uploadedUrls:List<String>)
}
