/*
 * Joins the key request to the upload. When the answer carries a complete key, it passes the key
 * fields, the media list and the callback to cosUtils.upload. Otherwise the work goes to onFail,
 * which logs under the activity's tag and reports through uploadCallback.onError.
 */
package com.galnera.application.utils.cos

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.listener.OnHttpListener
import com.luck.picture.lib.entity.LocalMedia

/**
 * Receives the temporary key and starts the upload with it; a refused key request ends in onError.
 */
class UploadTokenListener(
    private val baseActivity: BaseActivity,
    private val cosUtils: COSUtils,
    private val mContext: Context,
    private val urls: List<LocalMedia>,
    private val uploadCallback: COSUtils.UploadCallback
) : OnHttpListener<HttpBaseData<COSTemporaryKeyApi.Bean>> {

    override fun onSucceed(result: HttpBaseData<COSTemporaryKeyApi.Bean>?) {
        val key = result?.data
        // A null body, null data or any missing string counts as a failure, so an upload never
        // starts with a partial key. The two times are passed on unchecked.
        if (key?.tmpSecretId == null || key.tmpSecretKey == null || key.sessionToken == null) {
            onFail(IllegalStateException("COS临时密钥为空"))
            return
        }
        cosUtils.upload(
            mContext, key.tmpSecretId, key.tmpSecretKey, key.sessionToken,
            key.startTime, key.expiredTime, urls, uploadCallback
        )
    }

    override fun onFail(e: Exception?) {
        LogUtils.eTag(baseActivity.TAG, "COS临时密钥获取失败：${e?.message}")
        uploadCallback.onError(e)
    }
}
