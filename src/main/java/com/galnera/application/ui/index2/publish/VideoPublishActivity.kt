/*
 * Lets the user pick or record one short video, uploads it, and posts it as a new item. The submit
 * handler passes the picked media to fileUpload with type 1. allFileUploadSuccess handles type 1
 * by storing the returned URL in video_url, downloading a JPEG frame of that video to a local file
 * and passing it to fileUpload with type 2. Any other type is treated as the cover result and
 * builds the publish request from video_url, the cover URL and the first picked item's size. The
 * videos list and video_url carry state between these steps, so the video step must finish before
 * the cover step.
 */
package com.galnera.application.ui.index2.publish

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.galnera.application.R
import com.galnera.application.utils.cos.BaseCosActivity2
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.Constants
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.makeramen.roundedimageview.RoundedImageView
import okhttp3.Call
import java.io.File

class VideoPublishActivity : BaseCosActivity2() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_publish_video
    }

    override fun processLogic() {
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "发布动态"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<RoundedImageView>(R.id.iv_video).setOnClickListener {
            openPicture()
        }
        // Emptying videos makes submit refuse to start until a new video is picked, and the
        // placeholder image and hidden delete icon bring the screen back to its empty state.
        findViewById<ImageView>(R.id.iv_del)!!.setOnClickListener {
            videos = arrayListOf()
            findViewById<RoundedImageView>(R.id.iv_video).setImageResource(R.mipmap.ic_video_upload)
            findViewById<ImageView>(R.id.iv_del).visibility = View.GONE
        }
        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            if (videos.size <= 0) {
                ToastUtils.showShort("请选择或拍摄视频上传")
                return@setOnClickListener
            }

            // The button is enabled again only in the download onError callback and in the publish
            // request's onEnd. Until then, further taps cannot start a second upload chain.
            findViewById<SleTextButton>(R.id.btn_submit)!!.isEnabled = false

            this.fileUpload(1,videos)
        }
    }

    /**
     * This holds the current pick. It is replaced whole by each selection result and cleared by
     * the delete icon. Only element 0 is read when uploading and publishing.
     */
    private var videos :List<LocalMedia> = arrayListOf()

    /**
     * The gallery shows videos only and allows single selection with a camera entry. It returns as
     * soon as one item is tapped. Length is limited to 60 seconds for filtering, recording and
     * selection. The result comes back to onActivityResult under request code 188.
     */
    private fun openPicture() {
        PictureSelector.create(mContext)
            .openGallery(SelectMimeType.ofVideo())
            .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))//设置统一样式
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCompressEngine(ImageFileCompressEngine())
            .setSandboxFileEngine(MeSandboxFileEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDisplayCamera(true)
            .isWithSelectVideoImage(false)
            .isDirectReturnSingle(true)//单选时立即返回
            .setMaxSelectNum(1)
            .setMaxVideoSelectNum(1)
            .setFilterVideoMaxSecond(60)
            .setRecordVideoMaxSecond(60)
            .setSelectMaxDurationSecond(60)
            .setSelectMaxFileSize(1024*60)
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are parsed only on RESULT_OK with a matching request code. A cancel is just
        // logged, and videos keeps its previous value.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                188, 909 -> {
                    val result = PictureSelector.obtainSelectorList(data)
                    analyticalSelectResults(result)
                }
            }
            Activity.RESULT_CANCELED -> {
                Log.i(TAG, "onActivityResult PictureSelector Cancel")
            }
        }
    }

    private var type :Int = 0
    /**
     * This replaces videos with the selection, fills in missing dimensions, logs each item's paths
     * and metadata, and shows a preview with the delete icon.
     */
    private fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        videos = result
        for (media in result) {
            // Dimensions are read from the file only when the selector reported 0. They matter
            // later, because width against height decides the cover orientation and both are sent
            // with the publish request.
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(mContext, media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height

                    type = 1

                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(mContext, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                    type = 2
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
            Log.i(TAG, "文件类型: " + media.mimeType)
            // type is set again here for every item, not only when dimensions were missing.
            if (PictureMimeType.isHasImage(media.mimeType)) {
                type = 1
            } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                type = 2
            }
            // The preview is loaded from realPath. With single selection the loop runs once; if
            // several items came back, the last one would be the one left in the view.
            ImageLoader.loadImageLocal(
                mContext,
                findViewById<ImageView>(R.id.iv_video),
                media.realPath,
            )

            findViewById<ImageView>(R.id.iv_del)!!.visibility = View.VISIBLE
        }
    }

    /**
     * This keeps the uploaded video URL from the type 1 callback until the type 2 callback reads
     * it to build the publish request.
     */
    private var video_url: String = ""

    /**
     * Callback for finished uploads. Type 1 means the video and any other value means the cover;
     * in both cases only the first URL is used. The wait dialog shown here is dismissed by the
     * download's onEnd or by the publish request's onEnd.
     */
    override fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>) {
        LogUtils.eTag("orange", "allFileUploadSuccess: $uploadedUrls")
        WaitDialog.show("")
        if (type == 1) {//视频
            if (videos.size > 0) {
                if (uploadedUrls.size > 0) {
                    val media = videos[0]

                    video_url = uploadedUrls[0]

                    // The file name is the text after the last slash. For a URL ending in /b.mp4
                    // this gives b.mp4, and the target becomes FILE_PATH + "/cover_b.mp4.jpg" with
                    // ".mp4" removed, so "/cover_b.jpg".
                    val file_name =
                        video_url.substring(video_url.lastIndexOf("/")).replace("/", "")

                    var output_img =
                        (Constants.FILE_PATH + "/cover_" + file_name + ".jpg").replace(
                            ".mp4",
                            ""
                        )
                    // The same URL gets a snapshot query asking for the first frame as a JPEG.
                    // ar_w is used for landscape videos (width greater than height) and ar_h
                    // otherwise, so a 1920x1080 video takes the ar_w branch.
                    val toUrl =
                        if (media!!.width > media.height) video_url + "?x-oss-process=video/snapshot,m_fast,t_0,f_jpg,ar_w" else video_url + "?x-oss-process=video/snapshot,m_fast,t_0,f_jpg,ar_h"

                    //简单的下载请求
                    EasyHttp.download(this)
                        .method(HttpMethod.GET)
                        .file(File(output_img))
                        .url(toUrl)
                        .listener(object : OnDownloadListener {
                            override fun onStart(file: File?) {
                            }

                            //下载进度回调
                            override fun onProgress(file: File?, progress: Int) {

                            }

                            override fun onError(file: File?, e: Exception?) {
                                LogUtils.eTag("orange", "下载出错：${e!!.message}")
                                findViewById<SleTextButton>(R.id.btn_submit)!!.isEnabled = true
                            }

                            override fun onComplete(file: File) {
                                LogUtils.eTag("orange", "下载完成：${file.path}")

                                // The downloaded frame is wrapped in a LocalMedia with only
                                // compressPath set and uploaded as type 2, which leads to the
                                // publish branch of allFileUploadSuccess.
                                fileUpload(2, mutableListOf(
                                    LocalMedia().apply {
                                        compressPath = file.path
                                    }
                                ))
                            }

                            // onEnd runs after both success and error, so the wait dialog always
                            // closes here. The button, however, is re-enabled only in onError.
                            override fun onEnd(file: File?) {
                                WaitDialog.dismiss()
                            }
                        }).start()
                }
            }
        } else {
            if (videos.size > 0) {
                if (uploadedUrls.size > 0) {
                    val media = videos[0]
                    val video_img = uploadedUrls[0]

                    // The cover URL comes from this callback, while the video URL is the one saved
                    // in video_url during the type 1 step.
                    publish(
                        VideoPublishApi()
                            .setVideo(video_url)
                            .setVideo_img(video_img)
                            .setVideo_width(media.width.toString())
                            .setVideo_height(media.height.toString())
                    )
                }
            }
        }
    }

    /**
     * This posts the finished item. On success it shows the server message and closes the screen,
     * and in every case it re-enables submit and closes the wait dialog.
     */
    private fun publish(api: VideoPublishApi) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // A null result returns without a tip or finish. onEnd still runs, so the user
                    // stays on the screen with the button enabled.
                    if(result == null){
                        return
                    }
                    PopTip.show(result!!.message).iconSuccess()
                    // The 600 ms delay keeps the success tip on screen briefly before the activity
                    // finishes.
                    Handler(Looper.getMainLooper()).postDelayed({
                        this@VideoPublishActivity.finish()
                    }, 600)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    findViewById<SleTextButton>(R.id.btn_submit)!!.isEnabled = true
                    WaitDialog.dismiss()
                }
            })
    }
}
