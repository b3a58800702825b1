package com.galnera.application.ui.index4.zh.album

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.draggable.library.extension.ImageViewerHelper
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.personalcenter.dialog.DialogSelectPhoto
import com.galnera.application.ui.index4.zh.api.ZhaoHuListApi
import com.galnera.application.ui.index4.zh.api.ZhaoHuViewModel
import com.galnera.application.utils.cos.BaseCosActivity2
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanyue.kejicompany.R
import okhttp3.Call

class ZhAlbumActivity : BaseCosActivity2() {
    val viewModel: ZhaoHuViewModel by viewModels()
    /**
     * Built in initAll, and every later use is null-safe, so listeners registered in setListener
     * attach only if initAll has already created the adapter.
     */
    var adapter: ZhaoHuAlbumAdapter? = null
    /**
     * Assigned in initAll and then read by setListener and onEnd; using it before initAll has run
     * throws an UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_zh_setting_list
    }

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "我的相册招呼"
        this.recyclerView = findViewById(R.id.recyclerView)
        this.srl = findViewById(R.id.srl)
        findViewById<View>(com.galnera.application.R.id.v_left).visibility = View.VISIBLE

        findViewById<View>(com.galnera.application.R.id.v_right).visibility = View.VISIBLE

        adapter = ZhaoHuAlbumAdapter(mutableListOf())
        // Two columns, so album entries appear as a grid.
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.adapter = adapter
        // The loading placeholder shows until the first page arrives; requestList swaps it for the
        // plain empty layout if page 1 comes back empty.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).text = "新增相册招呼"

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            this.onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull-to-refresh always restarts from page 1, which makes requestList replace the
            // list instead of appending to it.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Pulling up fetches nothing more; stopping both indicators keeps the layout from
                // staying in its loading state.
                srl.finishRefresh()
                srl.finishLoadMore()
            }
        })
        adapter?.setOnItemClickListener { _, v, position ->
            val item = adapter?.getItem(position)
            val list = arrayListOf<String>()
            list.add(item?.content ?: "")
            ImageViewerHelper.showImages(mContext, list, 0)
        }
        // Child clicks reach the listener below only for views registered here, so the delete icon
        // must be listed before it can fire.
        adapter?.addChildClickViewIds(R.id.iv_del)
        adapter?.setOnItemChildClickListener { bqa, v, position ->
            val item = adapter?.getItem(position)
            when (v.id) {
                R.id.iv_del -> {//删除
                    val dialogCommonBean = DialogCommonBean().apply {
                        btnTextL = "取消"
                        btnTextR = "删除"
                    }
                    // The callback gets the tapped button's code; only code 1 runs the delete and
                    // any other code does nothing.
                    DialogCommon(mContext, "确定要删除吗？", "", dialogCommonBean) {
                        when (it) {
                            1 -> {//删除
                                // A missing item falls back to id 0.
                                viewModel.deleteById(item?.id ?: 0)
                            }
                        }
                    }.show()
                }
            }
        }
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {//相册招呼
            val bundle = Bundle()
            // Passes type 1 to the photo-source dialog.
            bundle.putSerializable("type", 1)
            val dialogSelectPhoto = DialogSelectPhoto.newInstance(bundle).setRequestResultListener(
                object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, result: Any?) {
                        // Dialog result 1 opens the gallery and result 2 opens the camera, both
                        // for one image in single-select mode; other results are ignored.
                        when (type) {
                            1 -> {
                                openPicture(0, 1, false)
                            }
                            2 -> {
                                openPicture(1, 1, false)
                            }

                        }
                    }
                })
            dialogSelectPhoto?.show(supportFragmentManager, "DialogSelectPhoto")
        }
    }

    override fun processLogic() {
        // The first page is fetched as soon as the screen's logic starts, with no pull gesture
        // needed.
        requestList()
        // When the view model reports result type 1, 2 or 3, paging restarts at 1 and the list is
        // fetched again; other types are ignored.
        viewModel.setRequestSucceedListener { type, result ->
            when (type) {
                1, 2, 3 -> {
                    page = 1
                    requestList()
                }
            }
        }
    }
    /**
     *  打开相册（mode 为 0）或相机
     */
    fun openPicture(mode: Int, maxSelectNum: Int, multipleSelect: Boolean) {
        // Any mode other than 0 goes to the camera branch, whose request code 909 is one of the
        // two that onActivityResult accepts.
        if (mode == 0) {
            PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .setSelectionMode(if (multipleSelect) SelectModeConfig.MULTIPLE else SelectModeConfig.SINGLE)
                .isDisplayCamera(true)
                .isWithSelectVideoImage(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(maxSelectNum)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            // The camera path sets no UI style, image engine or selection limits, only compression
            // and sandbox copying.
            PictureSelector.create(mContext)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .forResultActivity(909)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on the result code first; only a successful result from the gallery or camera
        // request codes is parsed, and a cancel is only logged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == 909) {
                    val selectList = PictureSelector.obtainSelectorList(data)
                    analyticalSelectResults(selectList)

                }
            }
            RESULT_CANCELED -> {
                Log.i(TAG, "onActivityResult PictureSelector Cancel")
            }
        }
    }

    /**
     * 处理选择结果
     */
    private fun analyticalSelectResults(result: MutableList<LocalMedia>) {
        for (media in result) {
            // Some picks arrive with a zero width or height, so the size is read from the file
            // itself; a pick that is neither image nor video keeps its zero size.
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
            // These logs only trace each pick's paths, flags and size, and have no effect on the
            // upload.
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
            Log.i(TAG, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()))
            Log.i(TAG, "文件时长: " + media.getDuration())
        }
        // Every picked file is handed to the base class upload with type 1, on the main thread.
        runOnUiThread {
            fileUpload(1, result)
        }
    }

    /**
     * Runs once the base class has uploaded the picked files; the type argument is not checked
     * here.
     */
    override fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>) {
        LogUtils.eTag("orange", "allFileUploadSuccess: $uploadedUrls")
        runOnUiThread {
            // Only the first uploaded URL is added as an album entry, which fits the one-image
            // limit set in openPicture.
            viewModel.addAlbum(uploadedUrls[0])
        }

    }


    /**
     * 列表
     */
    private fun requestList() {
        // Posts the list query with the shared page value; the adapter update runs on the main
        // thread, and both refresh indicators stop when the call ends.
        EasyHttp.post(this)
            .api(ZhaoHuListApi().setParameters("2", page))
            .request(object :
                HttpCallback<HttpBaseData<MutableList<ZhaoHuListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<ZhaoHuListApi.Bean>>?) {
                    runOnUiThread {
                        val data = result?.data
                        // Page 1 replaces the whole list, while later pages are appended to what
                        // is already shown.
                        if (page == 1) {
                            if (data == null || data.isEmpty()) {
                                adapter?.setNewInstance(mutableListOf())
                                // An empty first page clears the grid and shows the no-data layout
                                // instead of the loading one.
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data)
                            }
                        } else {
                            if (data == null || data.isEmpty()) {
                                // An empty later page rolls the counter back, so the next load
                                // asks for the same page again: if page 3 returns nothing, page
                                // becomes 2.
                                page--
                            } else {
                                adapter?.addData(data)
                            }
                        }
                    }

                }

                // Runs after each request finishes, whether it succeeded or not, so the refresh
                // and load-more indicators never stay spinning.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }


}
