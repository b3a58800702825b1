/*
 * Uploads picked media to a Tencent COS bucket as one transfer task per file and merges their
 * progress into one running total. uploadToCloud posts COSTemporaryKeyApi with EasyHttp and passes
 * this instance, the context, the media and the callback to UploadTokenListener. upload takes
 * temporary credentials, builds a fresh service and TransferManager, and starts the tasks. Lists
 * indexed by file position are shared by all listeners of one call. getInstance returns a new
 * object each time.
 */
package com.galnera.application.utils.cos

import android.content.Context

import com.blankj.utilcode.util.FileUtils
import com.hjq.http.EasyHttp
import com.galnera.mylibrary.base.BaseActivity
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.qcloud.core.auth.QCloudCredentialProvider

class COSUtils {
    companion object {
        fun getInstance() = COSUtils()
    }

    interface UploadCallback {
        /** 上传进度  */
        fun onProgress(complete: Long, target: Long)

        /** 上传成功  */
        fun onSuccess(uploadedUrls: List<String>)

        /** 上传失败 Exception  */
        fun onError(apiException: Throwable?)

        /** 上传失败  */
        fun onFail(
            request: CosXmlRequest?, clientException: CosXmlClientException?,
            serviceException: CosXmlServiceException?
        )

        /** 上传状态改变  */
        fun onStateChanged(state: TransferState)
    }

    /**
     * 调用异步上传接口，上传至腾讯云
     *
     * @param mContext       应用程序上下文
     * @param tmpSecretId    临时密钥-SecretId
     * @param tmpSecretKey   临时密钥-SecretKey
     * @param sessionToken   临时密钥-SessionToken
     * @param startTime      临时密钥有效开始时间-startTime
     * @param expiredTime    临时密钥有效过期时间-expiredTime
     * @param mediaList      添加的文件集合
     * @param uploadCallback 上传回调
     */
    fun upload(
        mContext: Context,
        tmpSecretId: String,
        tmpSecretKey: String,
        sessionToken: String,
        startTime: Long,
        expiredTime: Long,
        mediaList: List<LocalMedia>,
        uploadCallback: UploadCallback
    ) {
        //服务所在地域，如：ap-nanjing
        val region = "ap-nanjing"
        // 创建 COS 配置类
        val serviceConfig: CosXmlServiceConfig = CosXmlServiceConfig.Builder()
            .setRegion(region)
            .isHttps(true) // 使用 HTTPS 请求
            .builder()

        // 使用临时密钥初始化客户端
        val credentialProvider: QCloudCredentialProvider =
            MySessionCredentialProvider(
                tmpSecretId,  // 秘钥1
                tmpSecretKey,  // 秘钥2
                sessionToken,  // Token
                startTime, expiredTime
            )
        // The service signs requests with the temporary credentials from the provider above; each
        // call builds its own service and transfer manager with a default TransferConfig.
        val cosService = CosXmlService(mContext, serviceConfig, credentialProvider)
        val transferConfig: TransferConfig = TransferConfig.Builder().build()
        val transferManager = TransferManager(cosService, transferConfig)
        val cosPath = "uploads/"
        val bucket = "examplebucket-APPID"

        //上传的文件保存的路径 (文件key)
        val uploadedUrls: MutableList<String> = ArrayList()
        // 每个文件是否上传完成；文件上传多条时，任务提交后不会占用主线程
        val finishUploadRecord: MutableList<Boolean> = ArrayList()
        // 文件已上传大小
        val uploadCompleteRecord: MutableList<Long> = ArrayList()
        // 文件目标大小
        val uploadTargetRecord: MutableList<Long> = ArrayList()
        // The lists are pre-filled to the file count so listeners can write by index with set; an
        // empty mediaList leaves them empty, starts no task and invokes no callback.
        for (i in mediaList.indices) {
            uploadedUrls.add("")
            finishUploadRecord.add(false) // 每个位置的文件是否被上传完成
            uploadCompleteRecord.add(0L) // 当前进度
            uploadTargetRecord.add(0L) // 目标进度
        }

        //开始上传
        for (i in mediaList.indices) {
            val media = mediaList[i]
            // 文件路径：优先压缩路径，否则真实路径
            val srcPath =
                media.compressPath ?: media.realPath
            // compressPath is used when it is not null, otherwise realPath; only the file name
            // part is kept for the object key.
            val fileName = FileUtils.getFileName(srcPath)

            // 按文件类型放入不同目录
            var cosFilePath: String? = null
            // Key chosen by MIME type with images checked first: an image a.jpg becomes
            // uploads/Picture/a.jpg, a video v.mp4 becomes uploads/Video/v.mp4, and anything else
            // goes under uploads/File/.
            cosFilePath = when {
                PictureMimeType.isHasImage(media.mimeType) -> {
                    cosPath + "Picture/" + fileName
                }
                PictureMimeType.isHasVideo(media.mimeType) -> {
                    cosPath + "Video/" + fileName
                }
                else -> {
                    cosPath + "File/" + fileName
                }
            }
            val cosxmlUploadTask: COSXMLUploadTask =
                transferManager.upload(bucket, cosFilePath, srcPath, null)
            // Each task writes its own slot, with i captured per loop pass, then sums all slots;
            // with two files, file 0 at 50 of 100 bytes and file 1 not yet reported, onProgress
            // gets (50, 100), since an unreported file adds 0 to both sums.
            cosxmlUploadTask.setCosXmlProgressListener { complete, target ->
                uploadCompleteRecord[i] = complete
                uploadTargetRecord[i] = target
                var sumComplete: Long = 0
                var sumTarget: Long = 0
                for (size in uploadCompleteRecord) {
                    sumComplete += size
                }
                for (size in uploadTargetRecord) {
                    sumTarget += size
                }
                uploadCallback.onProgress(sumComplete, sumTarget)
            }
            // All tasks of one call share the same finishUploadRecord and uploadedUrls lists, and
            // each listener receives its own file index i along with them.
            cosxmlUploadTask.setCosXmlResultListener(
                UploadResultListener(
                    finishUploadRecord, i,
                    uploadedUrls, uploadCallback
                )
            )
            cosxmlUploadTask.setTransferStateListener { uploadCallback.onStateChanged(it) }
        }
    }

    /**
     * 调用异步上传接口，上传至腾讯云
     *
     * @param baseActivity
     * @param mContext
     * @param urls
     * @param uploadCallback
     */
    fun uploadToCloud(
        baseActivity: BaseActivity,
        mContext: Context,
        urls: List<LocalMedia>,
        uploadCallback: UploadCallback
    ) {
        // The request is tied to baseActivity; this method does not start any COS transfer itself,
        // and the media list, context, this instance and callback go to UploadTokenListener.
        EasyHttp.post(baseActivity)
            .api(COSTemporaryKeyApi())
            .request(UploadTokenListener(baseActivity, this, mContext, urls, uploadCallback))
    }
}
