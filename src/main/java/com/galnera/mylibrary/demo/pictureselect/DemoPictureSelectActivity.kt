/*
 * Demo screen that lets the user pick or shoot images and shows them in a four-column grid. When
 * the adapter calls openPicture, a bottom menu passes the user's choice to openPicture. That
 * method starts the PictureSelector gallery (request 188) or camera (request 909), preselecting
 * the adapter's current items. Results come back through onActivityResult into
 * analyticalSelectResults, which fills in missing sizes, logs each file and replaces the adapter's
 * items with the new list. initAll must run before setListener, because the listeners dereference
 * mAdapter with !!.
 */
package com.galnera.mylibrary.demo.pictureselect

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.pictureselector.FullyGridLayoutManager
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.GridImageAdapter
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCropEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.style.KongzueStyle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DemoPictureSelectActivity : BaseActivity() {
    /**
     * Stays null until initAll creates the adapter; every later use relies on that order.
     */
    private var mAdapter: GridImageAdapter? = null
    /**
     * This is the starting list handed to GridImageAdapter. The class never touches it again and
     * reads or replaces items through mAdapter.data instead.
     */
    private val mData: MutableList<LocalMedia> = ArrayList()
    /**
     * Passed to the gallery as its video limit; the camera path does not use it.
     */
    private val maxSelectVideoNum = 1
    override fun getLayoutRes(): Int {
        return R.layout.activity_demo_picture_select
    }

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        findViewById<TextView>(R.id.tv_topbar_title).text = "图片选择"
        // Refresh and load-more are both turned off, so over-scroll drag is the only behavior left
        // on this layout.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            .setEnableRefresh(false)
            .setEnableOverScrollDrag(true)
        val manager = FullyGridLayoutManager(
            mContext,
            4,
            GridLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        // The 8 dp spacing is converted to pixels for the device, and the span count matches the
        // manager's 4 columns.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(4, DensityUtil.dip2px(mContext, 8F), false))
        mAdapter = GridImageAdapter(mContext, mData)
        // The adapter's own limit is 9 items, and analyticalSelectResults compares each result's
        // size against it.
        mAdapter!!.selectMax=9
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        mAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun openPicture() {
                // Menu index 0 (album) opens the gallery, and index 1 (camera) opens the camera,
                // because openPicture treats 0 as gallery and any other value as camera. Both ask
                // for up to 3 items with multiple selection on.
                BottomMenu.build()
                    .setStyle(KongzueStyle())
                    .setMenuList(arrayOf("从相册获取","拍照"))
                    .setCancelButton("取消")
                    .setOnMenuItemClickListener { dialog, text, index ->
                        openPicture(index, 3, true)
                        false
                    }.show()
            }

            // The preview starts at the tapped position over the adapter's whole current list, so
            // position must be a valid index into mAdapter.data.
            override fun onItemClick(v: View?, position: Int) {
                // 预览图片、视频、音频
                PictureSelector.create(mContext)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .isAutoVideoPlay(true) // Video.mp4 AutoPlay
                    .isLoopAutoVideoPlay(true) // Video.mp4 loopAutoPlay
                    .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                    .startActivityPreview(position, true, mAdapter!!.data)
            }
        })
    }
    /**
     * open PictureSelector
     */
    private fun openPicture(mode: Int, maxSelectNum: Int, multipleSelect: Boolean) {
        // Only the gallery path uses maxSelectNum, multipleSelect and the video limit; the camera
        // path takes none of them and returns under a different request code.
        if (mode == 0) {
            PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(ImageFileCropEngine(mContext,1,1))
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .setSelectionMode(if (multipleSelect) SelectModeConfig.MULTIPLE else SelectModeConfig.SINGLE) // 多选 or 单选
                .isDisplayCamera(true) // 是否显示拍照按钮
                .isWithSelectVideoImage(false) // 图片和视频是否可以同选
                .isDirectReturnSingle(true) // 单选，是否直接返回
                .setMaxSelectNum(maxSelectNum) // 最大图片选择数量
                .setMaxVideoSelectNum(maxSelectVideoNum) // 视频最大选择数量
                .setSelectedData(mAdapter!!.data) // 当前已选中的图片数据集合
                .forResult(188)
        } else {
            // forResultActivity delivers camera results under request code 909, which
            // onActivityResult accepts alongside the gallery's 188.
            PictureSelector.create(mContext)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(ImageFileCropEngine(mContext,1,1))
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .setSelectedData(mAdapter!!.data)
                .forResultActivity(909)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from request 188 or 909 updates the grid. A cancel is only logged, and
        // any other result code is ignored.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == 188||requestCode==909) {
                // obtainSelectorList reads the picked media back out of the returned intent.
                val result=PictureSelector.obtainSelectorList(data)
                analyticalSelectResults(result)
            }
        } else if (resultCode == RESULT_CANCELED) {
            Log.i(TAG, "onActivityResult PictureSelector Cancel")
        }
    }
    /**
     * 解析选择结果
     */
    private fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        // A width or height of 0 means the size is unknown, so it is read from the file: images
        // through getImageSize and videos through getVideoSize, while other types keep their
        // zeros. The media objects are changed in place before they are logged and displayed.
        result.forEach { media ->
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
            // Every path and flag the selector may set is logged, so each result's compressed,
            // cropped, sandbox and original variants can be checked in the log.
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
        }
        // Grid changes are posted to the UI thread, where RecyclerView adapter notifications must
        // run.
        runOnUiThread {
            // If the new result has exactly selectMax items, one more row than the old data size
            // is reported as removed. With 2 old items and a 3-item result, 2 rows are removed and
            // 3 inserted; with 2 old items and a 9-item result, 3 rows are removed and 9 inserted.
            val selectedImg = mAdapter != null && result.size == mAdapter!!.selectMax
            val size = mAdapter?.data?.size ?: 0
            mAdapter?.notifyItemRangeRemoved(
                0,
                if (selectedImg) size + 1 else size
            )
            // The old items are dropped and the result becomes the whole list, so earlier picks
            // stay only if the selector returned them again.
            mAdapter?.data?.clear()
            mAdapter?.data?.addAll(result)
            mAdapter?.notifyItemRangeInserted(0, result.size)
        }
    }

    override fun processLogic() {

    }
}
