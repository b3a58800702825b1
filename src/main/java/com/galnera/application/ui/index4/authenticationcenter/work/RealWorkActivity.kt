/*
 * Runs the work authentication screen. The user enters a career name and picks one image, which is
 * kept in mData and previewed. On submit, the inherited fileUpload is called with type 1 and that
 * selection. allFileUploadSuccess then builds a RealWorkApi from the name and the first returned
 * URL and hands it to RealWorkViewModel. The activity observes the view model's data to lock the
 * form once work is already checked. A success callback with id 1 closes the screen after half a
 * second.
 */
package com.galnera.application.ui.index4.authenticationcenter.work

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
import com.makeramen.roundedimageview.RoundedImageView
import com.yanyue.kejicompany.R

class RealWorkActivity : BaseCosActivity2() {

    private val viewModel: RealWorkViewModel by viewModels()

    /**
     * Holds the current picker selection. It starts empty, is replaced as a whole after each pick,
     * and is passed back to the picker as preselected data.
     */
    private var mData: List<LocalMedia> = arrayListOf()


    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_real_work
    }

    override fun initAll() {
        // Sets a white status bar, and light mode turns its icons dark so they stay visible.
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "工作认证"
    }

    override fun setListener() {

        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<SleConstraintLayout>(com.galnera.application.R.id.ll_select).setOnClickListener {
            openPictures()
        }

        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            // The check uses isEmpty, not isBlank, so a name made only of spaces passes.
            if (findViewById<EditText>(com.galnera.application.R.id.et_name).text.toString().isEmpty()) {
                PopTip.show("请输入职业名称")
                return@setOnClickListener
            }

            // With no image chosen, the upload is never started.
            if (mData.isEmpty()) {
                PopTip.show("请上传资料")
                return@setOnClickListener
            }

            fileUpload(1, mData)
        }

    }

    override fun processLogic() {
        // Observing here is the first read of data, which starts the info request. A null bean or
        // null is_check counts as 0, so the form stays editable. Only the value 1 hides submit and
        // disables both the name field and the picker area.
        viewModel.data.observe(this) { bean ->
            if ((bean?.is_check ?: 0) == 1) {
                findViewById<TextView>(com.galnera.application.R.id.tv_title).text = "您已完成工作认证"
                findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).visibility = View.GONE
                findViewById<EditText>(com.galnera.application.R.id.et_name).isEnabled = false
                findViewById<SleConstraintLayout>(com.galnera.application.R.id.ll_select).isEnabled = false
            }
        }

        // Id 1 is what RealWorkViewModel.request reports on success. The delayed finish is posted
        // on a Handler that is not tied to the lifecycle, so it runs even if the user leaves
        // first.
        viewModel.setRequestSucceedListener { id, result ->
            if (id == 1) {
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                }, 500)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results from the gallery or camera request codes are parsed. A cancel is
        // just logged, and any other code is ignored.
        when (resultCode) {
            RESULT_OK ->                     // 图片、视频、音频选择结果回调
                when (requestCode) {
                    PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                        val selectList = PictureSelector.obtainSelectorList(data)
                        analyticalSelectResults(selectList)
                    }
                }

            RESULT_CANCELED -> Log.i(TAG, "onActivityResult PictureSelector Cancel")
            else -> {}
        }
    }


    /**
     * Picks a single image only. Video is excluded, the camera tile is shown, and the picker
     * returns at once on a pick. Passing mData keeps the earlier choice marked.
     */
    private fun openPictures() {
        PictureSelector.create(getMContext())
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(getMContext()))
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCompressEngine(ImageFileCompressEngine())
            .setSandboxFileEngine(MeSandboxFileEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDisplayCamera(true)
            .isWithSelectVideoImage(false)
            .isDirectReturnSingle(true)
            .setMaxSelectNum(1)
            .setMaxVideoSelectNum(1)
            .setSelectedData(mData)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    private fun analyticalSelectResults(result: List<LocalMedia>) {
        mData = result
        // A picked image can arrive with width or height 0. When it does, the size is read from
        // the file at media.path, using the image or video helper chosen by mime type.
        for (media in result) {
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(getMContext(), media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(getMContext(), media.path)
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

            // Each item loads its compressed path into the same view, so with more than one item
            // the last one would show. With single selection, that is the one image.
            ImageLoader.loadImageLocal(
                getMContext(),
                findViewById<RoundedImageView>(com.galnera.application.R.id.iv),
                media.compressPath
            )
        }

    }


    override fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>) {
        LogUtils.eTag("orange", "allFileUploadSuccess: $uploadedUrls")

        // The empty-text wait dialog stays up until RealWorkViewModel.request closes it in onEnd.
        WaitDialog.show("")
        val api = RealWorkApi()
            .setCareer(findViewById<EditText>(com.galnera.application.R.id.et_name).textString())
            .setCareerurl(uploadedUrls[0])
        viewModel.request(api)
    }


}
