/*
 * Lets the user submit a school verification. The user enters a school name and picks one image
 * from the gallery or camera. On submit, the image goes through the inherited upload, and the name
 * and uploaded URL are then sent through the view model. If the view model's data reports is_check
 * 1, the form is locked and the submit button is hidden. mData holds the current selection: the
 * picker uses it to mark the chosen image, and submit checks it before uploading. A successful
 * type 1 request closes the screen half a second later.
 */
package com.galnera.application.ui.index4.authenticationcenter.school

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.freddy.silhouette.widget.layout.SleConstraintLayout
import com.godwinaddy.otpinput.textString
import com.galnera.application.utils.cos.BaseCosActivity2
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.yanyue.kejicompany.R

class RealSchoolActivity : BaseCosActivity2() {

    override fun getLayoutRes(): Int = R.layout.activity_real_school
    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "学历认证"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<SleConstraintLayout>(R.id.ll_select).setOnClickListener {
            openPictures()
        }

        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            // Only an empty name is rejected; a name made only of spaces passes this check.
            if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
                PopTip.show("请输入学校名称")
                return@setOnClickListener
            }
            // mData stays empty until a picker result arrives, so the user cannot submit before
            // choosing an image.
            if (mData.isEmpty()) {
                PopTip.show("请上传资料")
                return@setOnClickListener
            }
            // Hands the selection to the inherited upload; allFileUploadSuccess below handles its
            // completion and sends the form.
            fileUpload(1, mData)
        }
    }

    private val viewModel: RealSchoolViewModel by viewModels()
    override fun processLogic() {
        viewModel.data.observe(this) {
            // Null data, or any is_check other than 1, leaves the form editable and the submit
            // button visible.
            if ((it?.is_check ?: 0) == 1) {
                findViewById<TextView>(R.id.tv_title).text = "您已完成学历认证"
                findViewById<SleTextButton>(R.id.btn_submit).visibility = View.GONE
                findViewById<EditText>(R.id.et_name).isEnabled = false
                findViewById<SleConstraintLayout>(R.id.ll_select).isEnabled = false
            }
        }

        // 监听接口请求成功
        viewModel.setRequestSucceedListener { type, result ->
            when (type) {
                // Only request type 1 reacts; finish is posted 500 ms later on the main thread
                // rather than called at once.
                1 -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                    }, 500)
                }
            }
        }
    }

    /**
     * Replaced as a whole by each picker result rather than added to.
     */
    private var mData = ArrayList<LocalMedia>()

    /**
     * Single mode with a maximum of one and direct return means tapping one image returns straight
     * away. Passing mData shows the current choice as already selected.
     */
    private fun openPictures() {
        PictureSelector.create(mContext)
            .openGallery(SelectMimeType.ofImage()).setSelectorUIStyle(
                MyPictureSelectorStyle().WechatPictureSelectorStyle(
                    mContext
                )
            ) // 设置主题样式
            .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .setCompressEngine(ImageFileCompressEngine()) // 图片压缩引擎
            .setSandboxFileEngine(MeSandboxFileEngine()) // 沙盒文件创建建引擎
            .setSelectionMode(SelectModeConfig.SINGLE) // 单选或多选
            .isDisplayCamera(true) // 是否显示拍照Item
            .isWithSelectVideoImage(false) // 视频和图片可同选
            .isDirectReturnSingle(true) // 单选模式下是否直接返回
            .setMaxSelectNum(1).setMaxVideoSelectNum(1) // 视频最大选择数量
            .setSelectedData(mData) // 需要回显已选数据时传入
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel only logs, so mData and the preview keep the earlier selection.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Camera captures are handled the same way as gallery picks.
                PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                    val selectList = PictureSelector.obtainSelectorList(data)
                    analyticalSelectResults(selectList)
                }
            }

            Activity.RESULT_CANCELED -> Log.i(TAG, "onActivityResult PictureSelector Cancel")
        }
    }

    /**
     * 处理选择结果
     * @param result
     */
    private fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        // An empty result empties mData, and submit then refuses again until a new image is
        // chosen.
        mData = result
        for (media in result) {
            // Fills in missing dimensions by reading the file itself, so the size logged below is
            // known.
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(mContext, media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(mContext, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
            Log.i(TAG, "文件名: " + media.fileName)
            Log.i(TAG, "是否压缩:" + media.isCompressed)
            Log.i(TAG, "压缩:" + media.compressPath)
            Log.i(TAG, "初始路径:" + media.path)
            Log.i(TAG, "绝对路径:" + media.realPath)
            Log.i(TAG, "是否裁剪:" + media.isCut)
            Log.i(TAG, "裁剪路径:" + media.cutPath)
            Log.i(TAG, "是否开启原图:" + media.isOriginal)
            Log.i(TAG, "原图路径:" + media.originalPath)
            Log.i(TAG, "沙盒路径:" + media.sandboxPath)
            Log.i(TAG, "水印路径:" + media.watermarkPath)
            Log.i(TAG, "视频缩略图:" + media.videoThumbnailPath)
            Log.i(TAG, "原始宽高: " + media.width + "x" + media.height)
            Log.i(TAG, "裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight)
            Log.i(TAG, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size))
            Log.i(TAG, "文件时长: " + media.duration)
            // Previews the compressed file in iv. With several items each would overwrite the
            // preview and the last one would win, but single mode yields one.
            ImageLoader.loadImageLocal(
                mContext,
                findViewById(R.id.iv),
                media.compressPath
            )
        }
    }

    override fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>) {
        LogUtils.eTag("orange", "allFileUploadSuccess: $uploadedUrls")
        // A wait dialog covers the screen while the school request runs.
        WaitDialog.show("")
        val api = RealSchoolApi()
            .setSchoolname(findViewById<EditText>(R.id.et_name).textString())
            .setSchoolurl(uploadedUrls[0])
        viewModel.request(api)
    }
}
