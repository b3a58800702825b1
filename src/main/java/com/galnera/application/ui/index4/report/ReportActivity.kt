/*
 * Collects a report against the user whose id comes from the launching intent's "id" extra. The
 * user picks one report type from a three-column grid, writes text, and can attach up to three
 * images. Report types arrive through the view model's items LiveData into ReportAdapter. Picked
 * images come back from PictureSelector into GridImageAdapter. Submitting with no images posts
 * ReportApi at once with images empty. Otherwise fileUpload from the base activity runs first, and
 * allFileUploadSuccess then posts the report with the uploaded URLs. setListener dereferences
 * mAdapter with !!, so it needs initAll to have run first.
 */
package com.galnera.application.ui.index4.report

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.utils.cos.BaseCosActivity2
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.MyUtils
import com.galnera.mylibrary.widget.pictureselector.FullyGridLayoutManager
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.GridImageAdapter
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
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import okhttp3.Call

class ReportActivity : BaseCosActivity2() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_report
    }

    private val viewModel by viewModels<ReportViewModel>()
    private var adapter: ReportAdapter? = null

    private var mAdapter: GridImageAdapter? = null

    private val mData: MutableList<LocalMedia> = ArrayList()

    /**
     * 被举报人的id
     */
    private var user_id = ""
    /**
     * Id of the chosen report type; it stays empty until a type is tapped, and submit refuses
     * while it is empty.
     */
    private var type_id = ""
    /**
     * Uploaded image URLs joined by MyUtils.listToString; it is still empty when no image is
     * attached, and that empty value is sent as is.
     */
    private var images=""

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(R.id.tv_topbar_title).text="举报"
        // A missing extra becomes an empty id, which is then caught by the check below.
        user_id = intent?.getStringExtra("id") ?: ""
        if (user_id.isEmpty()) {
            // finish() only schedules the close, so the rest of initAll still runs and the
            // adapters are still set up.
            PopTip.show("未选择被举报人")
            finish()
        }

        adapter = ReportAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.rv_report).layoutManager = GridLayoutManager(getMContext(),3)
        findViewById<RecyclerView>(R.id.rv_report).adapter = adapter
        // The loading view shows until processLogic's observer supplies the report types.
        adapter?.setEmptyView(R.layout.layout_empty_loading)

        initPictureSelect()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener{
            onBackPressed()
        }

        // mAdapter is non-null here only because initPictureSelect, called from initAll, assigned
        // it.
        mAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // 预览图片、视频、音频
                PictureSelector.create(getMContext())
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .isAutoVideoPlay(true)
                    .isLoopAutoVideoPlay(true)
                    .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(getMContext()))
                    .startActivityPreview(position, true, mAdapter!!.data)
            }

            // Called for the add tile, which opens the gallery with the current attachments
            // pre-selected.
            override fun openPicture() {
                openPictures()
            }
        })

        // Single choice: every item is unchecked, then the tapped one is checked, and its id is
        // kept for submit. A full refresh is used because both the old and the new item change.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val bean = this.adapter?.getItem(position)
            this.adapter?.data?.forEach { it?.checked = false }
            bean?.checked = true
            type_id = bean?.id ?: ""
            this.adapter?.notifyDataSetChanged()
        }

        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {

            if (type_id.isEmpty()) {
                PopTip.show("请选择举报类型")
                return@setOnClickListener
            }

            // The text is read from the field at submit time, not cached.
            if (findViewById<EditText>(R.id.et_feedback).getText().toString().isEmpty()) {
                PopTip.show("请输入举报内容")
                return@setOnClickListener
            }



            // With no attachments the report is posted directly; otherwise upload type 1 runs and
            // the post happens later in allFileUploadSuccess.
            if (mAdapter?.data?.isEmpty() == true) {
                WaitDialog.show("")
                val api = ReportApi()
                    .setParameters(
                        user_id, type_id, findViewById<EditText>(R.id.et_feedback).getText().toString(), images
                    )
                report(api)
            } else {
                mAdapter?.data?.let { it1 -> fileUpload(1, it1) }
            }
        }
    }

    override fun processLogic() {
        // Each emission replaces the whole type list, which also drops any earlier checked state.
        viewModel.items.observe(this) {
            if (adapter != null) {
                adapter?.setNewInstance(it?.toMutableList())
            }
        }
    }

    private fun initPictureSelect() {
        // Attachment grid of four columns with 8dp spacing between cells.
        val manager = FullyGridLayoutManager(getMContext(), 4, GridLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        //添加分割线
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                DensityUtil.dip2px(getMContext(), 8f),
                false
            )
        )

        mAdapter = GridImageAdapter(getMContext(), mData)
        // This cap matches setMaxSelectNum(3) in openPictures, so the gallery cannot return more
        // images than the grid holds.
        mAdapter!!.setSelectMax(3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    private fun openPictures() {
        // Passing the current data as selected makes the gallery return the full new selection,
        // not just the additions. analyticalSelectResults relies on this when it replaces the
        // list.
        PictureSelector.create(getMContext())
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(getMContext()))
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCompressEngine(ImageFileCompressEngine())
            .setSandboxFileEngine(MeSandboxFileEngine())
            .setSelectionMode(SelectModeConfig.MULTIPLE) // 多选 or 单选
            .isDisplayCamera(true)
            .isWithSelectVideoImage(false) // 是视频和图片不可以同选
            .isDirectReturnSingle(true)
            .setMaxSelectNum(3) // 图片的最大选择数量，根据需求而定
            .setMaxVideoSelectNum(1) // 视频的最大选择数量，根据需求而定
            .setSelectedData(mAdapter!!.data)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Only OK results for the gallery or camera request codes are used; a cancel is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                // 图片、视频、音频选择结果回调
                val selectList =
                    PictureSelector.obtainSelectorList(data)
                analyticalSelectResults(selectList)
            }

            RESULT_CANCELED -> Log.i(getTAG(), "onActivityResult PictureSelector Cancel")
            else -> {}
        }
    }

    /**
     * Fills in a missing width or height by reading the file itself: image size for images, video
     * size for videos. It logs each item's paths and sizes, then replaces the attachment list with
     * the whole result.
     */
    private fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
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
            Log.i(getTAG(), "文件名: " + media.fileName)
            Log.i(getTAG(), "是否压缩:" + media.isCompressed)
            Log.i(getTAG(), "压缩:" + media.compressPath)
            Log.i(getTAG(), "初始路径:" + media.path)
            Log.i(getTAG(), "绝对路径:" + media.realPath)
            Log.i(getTAG(), "是否裁剪:" + media.isCut)
            Log.i(getTAG(), "裁剪路径:" + media.cutPath)
            Log.i(getTAG(), "是否开启原图:" + media.isOriginal)
            Log.i(getTAG(), "原图路径:" + media.originalPath)
            Log.i(getTAG(), "沙盒路径:" + media.sandboxPath)
            Log.i(getTAG(), "水印路径:" + media.watermarkPath)
            Log.i(getTAG(), "视频缩略图:" + media.videoThumbnailPath)
            Log.i(getTAG(), "原始宽高: " + media.width + "x" + media.height)
            Log.i(getTAG(), "裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight)
            Log.i(
                getTAG(),
                "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size)
            )
            Log.i(getTAG(), "文件时长: " + media.duration)
        }
        // RecyclerView notify calls must run on the main thread.
        runOnUiThread {
            var count = 0
            val oldSize = mAdapter?.data?.size ?: 0
            // Example with selectMax 3: an old size of 2 and 3 results gives count 3, so three
            // rows are removed and then three inserted. An old size of 2 with 2 results gives
            // count 2.
            if (mAdapter != null && mAdapter?.selectMax == result.size) {
                count = oldSize + 1
            } else {
                count = oldSize
            }
            // 满额时多出的一项是添加按钮，也需一并移除
            mAdapter?.notifyItemRangeRemoved(0, count)
            mAdapter?.data?.clear()
            mAdapter?.data?.addAll(result)
            mAdapter?.notifyItemRangeInserted(0, result.size)
        }
    }

    /**
     * The type argument is not checked, so any completed upload batch submits the report. The wait
     * dialog is shown again before the post.
     */
    override fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>) {
        LogUtils.eTag("orange", "allFileUploadSuccess: " + uploadedUrls)
        images=MyUtils.listToString(uploadedUrls)
        LogUtils.eTag("orange", "images: " + images)
        WaitDialog.show("")
        val api = ReportApi()
            .setParameters(
                user_id, type_id, findViewById<EditText>(R.id.et_feedback).text.toString(), images
            )
        report(api)
    }

    /**
     * Posts the report; onEnd dismisses the wait dialog shown by either caller, including when the
     * result is null and nothing else happens.
     */
    private fun report(api: ReportApi) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if (result == null) return
                    PopTip.show(result.message).iconSuccess()
                    // The close is delayed 600 ms so the success tip with the server message is
                    // seen before the screen finishes.
                    val handler = Handler(Looper.getMainLooper())

                    handler.postDelayed({
                        finish()
                    }, 600)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })
    }
}
