/*
 * Builds and sends a new post made of text, up to four images or one video, an optional place, an
 * optional topic and a real-person flag. initAll prepares the status bar, a horizontal place list
 * and the media grid, setListener attaches the click and text handlers, and processLogic keeps the
 * topic list in step with the view model. On submit, a post with no media is sent at once;
 * otherwise the media goes to fileUpload from the base class, and its allFileUploadSuccess
 * callback joins the uploaded URLs into images before sending. publish sends the request and
 * closes the screen after a short delay on success. Fields such as address, topic_id,
 * real_person_selected and dynamicType are set by the handlers and read only when the request is
 * built.
 */
package com.galnera.application.ui.index1.publish

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.request.PostRequest
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index1.api.HotTopicApi
import com.galnera.application.ui.index1.hot.hottopic.TopicAdapter
import com.galnera.application.ui.index4.personalcenter.dialog.DialogSelectPhoto
import com.galnera.application.utils.cos.BaseCosActivity2
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.MyUtils
import com.galnera.mylibrary.widget.pictureselector.FullyGridLayoutManager
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.GridImageAdapter
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.MediaExtraInfo
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import kotlinx.android.synthetic.main.activity_publish.*
import okhttp3.Call

/**
 * The base class supplies fileUpload and calls back into allFileUploadSuccess, which is how the
 * media path reaches publish.
 */
class PublishActivity : BaseCosActivity2(){
    override fun getLayoutRes(): Int {
        return R.layout.activity_publish
    }
    //最新话题
    private val viewModel: PublishViewModel by viewModels()
    /**
     * Nullable and created in initAll, so each use goes through ?.; the item click handler in
     * setListener reads the chosen text from it.
     */
    private var locationAdapter: EllipseTextAdapter? =null
    /**
     * setListener and openPicture use mAdapter with !!, so initPictureSelect at the end of this
     * method must have run before either of them is used.
     */
    override fun initAll() {

        BarUtils.setStatusBarColor(this, Color.WHITE) // 设置状态栏背景为白色
        BarUtils.setStatusBarLightMode(this, true) // 设置状态栏文字为暗色（黑色）
        //顶部
        tv_topbar_title.text="发布动态"


        //位置列表
        locationAdapter = EllipseTextAdapter(arrayListOf<String>())
        rv_location?.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rv_location?.adapter = locationAdapter
        // While the adapter holds no items, the loading layout is shown in the list area.
        locationAdapter?.setEmptyView(R.layout.layout_empty_loading)


        initPictureSelect()
    }

    override fun setListener() {
        iv_left.setOnClickListener { onBackPressed() }
        et_content.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is enabled only while the text is non-empty, so deleting every
                // character disables it again.
                btn_submit.setEnabled(s!=null && s?.length!=0);
                // The 500 appears only in this label, for example "12/500" after twelve
                // characters; this watcher does not cut the text.
                tv_input_number.text="${s?.length}/500"
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // The two layouts act as one toggle: ll_real_person_y being visible means the flag is on,
        // and tapping it turns the flag off with no check.
        ll_real_person_y.setOnClickListener {
            //如果选择否
            ll_real_person_y.visibility=View.GONE
            ll_real_person_n.visibility=View.VISIBLE
            real_person_selected=false

        }

        ll_real_person_n.setOnClickListener {
            // The flag can be turned on only when the user's real_status equals 1; for any other
            // value a tip is shown and the flag stays false.
            if(MyApplication.getInstance().user_2.real_status!=1){
                PopTip.show("完成真人认证后才能标记真人")
                return@setOnClickListener
            }
            //如果选择是
            ll_real_person_y.visibility=View.VISIBLE
            ll_real_person_n.visibility=View.GONE
            real_person_selected=true

        }


        // 设置点击事件监听器
        mAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            // DialogSelectPhoto opens with type 2; a result of 1 opens the video gallery and a
            // result of 2 opens the image gallery, and any other result does nothing.
            override fun openPicture() {
                val bundle = Bundle()
                bundle.putSerializable("type",2)
                val dialog = DialogSelectPhoto.newInstance(bundle).setRequestResultListener(object: BaseDialogFragment.OnRequestSucceedListener{
                    override fun result(type: Int, result: Any?) {
                        when(type){
                            1 -> openPicture(1)
                            2 -> openPicture(0)
                        }
                    }
                })
                dialog?.show(supportFragmentManager,"DialogSelectPhoto")
            }

            // The preview opens at the tapped position over the adapter's current media list.
            override fun onItemClick(v: View, position: Int) {
                // 预览图片、视频
                PictureSelector.create(mContext)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine?)
                    .isAutoVideoPlay(true)
                    .isLoopAutoVideoPlay(true)
                    .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                    .startActivityPreview(position, true, mAdapter!!.getData())
            }
        })


        // 设置点击事件监听器
        locationAdapter?.setOnItemClickListener { adapter, view, position ->
            val location = locationAdapter?.getItem(position)
            // A null item becomes an empty string, and the chosen text is kept in address so it is
            // sent with the post.
            tv_add_location.text=location?:""
            address=location?:""
            tv_location_tip.visibility=View.GONE
            ll_location_item.visibility=View.VISIBLE

        }

        //添加地理位置
        ll_add_location.setOnClickListener {
            // With no entries there is nothing to put on the wheel, so the tap is ignored.
            if(locationList.isEmpty()){
                return@setOnClickListener
            }
            CustomWheelPickerDialog.build()
                .setTitle("添加位置")
                .addWheel(*locationList.toTypedArray())
                .show(object : OnCustomWheelPickerSelected() {
                    override fun onSelected(
                        dialog: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<String>,
                        selectedIdx: IntArray
                    ) {
                        // Same effect as tapping a row in the place list: the label and address
                        // take the picked text, and the hint is replaced by the place item.
                        tv_add_location.text = text
                        address=text
                        tv_location_tip.visibility=View.GONE
                        ll_location_item.visibility=View.VISIBLE
                    }
                })
        }


        //删除地理位置
        ll_location_item.setOnClickListener {
            // Tapping the shown place removes it, so the post is then sent with an empty address
            // and the hint comes back.
            address=""
            tv_location_tip.visibility=View.VISIBLE
            ll_location_item.visibility=View.GONE

        }

        //添加话题
        ll_add_topic.setOnClickListener {
            //弹出选择话题
            BottomDialog.show("", "", object : OnBindView<BottomDialog?>(R.layout.dialog_add_topic) {
                override fun onBind(dialog: BottomDialog?, v: View?) {
                    val rvView = v?.findViewById<RecyclerView>(com.yanyue.kejicompany.R.id.recyclerView)
                    val adapter: TopicAdapter = TopicAdapter(arrayListOf<HotTopicApi.Bean>())
                    rvView?.layoutManager = LinearLayoutManager(mContext)
                    rvView?.adapter = adapter
                    adapter.setEmptyView(R.layout.layout_empty_loading)

                    // 设置点击事件监听器
                    adapter.setOnItemClickListener { _, _, position ->
                        val location = adapter.getItem(position)
                        // The id is read from viewModel.items_2 at the tapped position, while the
                        // name comes from the adapter row; they line up because the adapter is
                        // filled from topicList, which processLogic copies from items_2. If no
                        // entry exists, topic_id becomes "0".
                        topic_id=(viewModel.items_2.value?.get(position)?.id ?: 0).toString()
                        btn_topic.text="#${location?.name?:""}"
                        btn_topic.visibility=View.VISIBLE
                        dialog?.dismiss()
                    }
                    // The adapter gets a fresh copy of topicList each time the sheet is bound, so
                    // it shows the latest topics observed.
                    adapter.setNewInstance(topicList.toMutableList())
                }
            })

        }

        //提交按钮
        btn_submit.setOnClickListener {
            val content = et_content.getText().toString()
            if(content.isEmpty()){
                PopTip.show("请输入动态内容")
                return@setOnClickListener
            }
            // The button is disabled before any network work to block repeated taps; it is enabled
            // again only in publish's onEnd.
            btn_submit.setEnabled(false)
            // With no media, the post is sent at once with type "0" and whatever images holds
            // (empty at start). With media, fileUpload runs, and the post is sent later from
            // allFileUploadSuccess.
            if(mAdapter?.data?.isEmpty()==true){
                WaitDialog.show("")
                val publishApi = PublishApi().setParameters(content, images, longitude, latitude, topic_id, if(real_person_selected) "1" else "0", address,"0")
                publish(publishApi)
            }else{
                mAdapter?.data?.let {
                    fileUpload(1, it)
                }
            }
        }
    }

    override fun processLogic() {
        // Every new value of items_2 replaces topicList, and the topic sheet reads from that list.
        viewModel.items_2.observe(this){items ->
            //最新话题集合
            topicList=items
            //最新话题
            var topicNameList = ArrayList<String>()
            items.forEach{
                topicNameList.add(it.name)
            }
        }
    }

    private var topicList: List<HotTopicApi.Bean> = ArrayList()
    private var locationList: List<String> =ArrayList<String>()
    private var locationBeanList: List<SelectLocationBean> =ArrayList()
    /**
     * Sent as "1" when true and "0" when false.
     */
    private var real_person_selected =false
    private var images=""
    private var longitude=""
    private var latitude=""
    var address =""  //地址
    var topic_id ="" //话题


    private var mAdapter: GridImageAdapter? = null
    /**
     * This is the list handed to GridImageAdapter; onActivityResult refills the adapter's data
     * after each selection.
     */
    private val mData: MutableList<LocalMedia> = ArrayList<LocalMedia>()

    private fun initPictureSelect() {
        // The grid has 4 columns with 8dp gaps, matching the limit of four items set on the
        // adapter.
        val layoutManager = FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(4, DensityUtil.dip2px(mContext, 8f), false))

        mAdapter = GridImageAdapter(mContext, mData)
        mAdapter!!.setSelectMax(4)
        recyclerView.setAdapter(mAdapter)
    }

    /**
     * 打开相册 mode 0选图片 其他选视频
     */
    fun openPicture(mode: Int){
        // Mode 0 allows several images, up to 4; any other mode allows one video. The current grid
        // items are passed in so the picker opens with them already chosen, and its result is
        // handled in onActivityResult.
        if(mode==0){
            PictureSelector.create(mContext) //选择模式
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                .setCompressEngine(ImageFileCompressEngine() as CompressFileEngine)
                .setSandboxFileEngine(MeSandboxFileEngine() as UriToFileTransformEngine)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isDisplayCamera(true)
                .isWithSelectVideoImage(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(4)
                .setMaxVideoSelectNum(1)
                .setSelectedData(mAdapter!!.getData())
                .forResult(188)
        }else{
            //视频
            PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofVideo())
                .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                .setCompressEngine(ImageFileCompressEngine() as CompressFileEngine)
                .setSandboxFileEngine(MeSandboxFileEngine() as UriToFileTransformEngine)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayCamera(true)
                .isWithSelectVideoImage(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(4)
                .setMaxVideoSelectNum(1)
                .setSelectedData(mAdapter!!.getData())
                .forResult(188)
        }
    }


    /**
     * Set from the mime type of each picked item, so the last item decides the type; it is sent
     * only through allFileUploadSuccess.
     */
    private var dynamicType = 0; // 1照片 2视频
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result changes the grid; a cancelled selection is just logged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                    // 图片选择结果回调
                    val result: ArrayList<LocalMedia>? =  PictureSelector.obtainSelectorList(data)
                    // A null selection list throws here, because of the !!.
                    for (media in result!!) {
                        // 宽高为0时补全媒体尺寸
                        if (media.width == 0 || media.height == 0) {
                            if (PictureMimeType.isHasImage(media.mimeType)) {
                                val imageExtraInfo: MediaExtraInfo = MediaUtils.getImageSize(mContext, media.path)
                                media.width = imageExtraInfo.width
                                media.height = imageExtraInfo.height
                                dynamicType =1
                            } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                                val videoExtraInfo: MediaExtraInfo = MediaUtils.getVideoSize(mContext, media.path)
                                media.width = videoExtraInfo.width
                                media.height = videoExtraInfo.height
                                dynamicType =2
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

                        // The type is set again for every item, even when its size was already
                        // known; for example, an image followed by a video leaves 2.
                        if (PictureMimeType.isHasImage(media.mimeType)) {
                            dynamicType =1
                        } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                            dynamicType =2
                        }
                    }
                    runOnUiThread {
                        // When the result fills all 4 slots, one extra row is removed for the add
                        // cell. For example, with 2 old items and 4 new ones, 3 rows are removed
                        // and then 4 inserted; with 3 new ones, 2 are removed and 3 inserted.
                        val isMaxSize = result.size == mAdapter?.getSelectMax() //max length
                        val oldSize: Int = mAdapter?.getData()?.size ?: 0
                        val addLength = (if (isMaxSize) oldSize + 1 else oldSize) //数据多了一个  camera数据
                        mAdapter?.notifyItemRangeRemoved(0, addLength)


                        // The list is replaced rather than added to, because the picker was given
                        // the earlier picks and returns the full selection.
                        mAdapter?.getData()?.clear()
                        mAdapter?.getData()?.addAll(result)
                        mAdapter?.notifyItemRangeInserted(0, result.size)

                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            Log.i(TAG, "onActivityResult PictureSelector Cancel")
        }
    }

    /**
     * The type argument is not read here; the post is built from the joined URLs, the current text
     * and dynamicType.
     */
    override fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>) {
        LogUtils.eTag("orange","allFileUploadSuccess: ${uploadedUrls}")
        images=MyUtils.listToString(uploadedUrls)
        LogUtils.eTag("orange","images: ${images}")
        val content = et_content.getText().toString()
        WaitDialog.show("")
        val publishApi = PublishApi().setParameters(content, images, longitude, latitude, topic_id, if(real_person_selected) "1" else "0", address,"${dynamicType}")
        publish(publishApi)
    }

    private fun publish(publishApi: PublishApi) {
        (EasyHttp.post(this@PublishActivity)
            .api(publishApi) as PostRequest
                ).request(object : HttpCallback<HttpBaseData<String>>(this@PublishActivity){
            override fun onSucceed(data: HttpBaseData<String>?) {
                // A null response leaves the screen open, and onEnd still restores the button.
                if (data == null) {
                    return
                }
                PopTip.show(data?.message).iconSuccess()
                // The 600 ms delay lets the success tip show before the screen closes.
                val handler = Handler(Looper.getMainLooper())
                // 延迟退出页面
                handler.postDelayed({
                    finish() // 退出页面
                }, 600) // 延迟600毫秒
            }

            // Runs when the request ends, and hides the wait dialog shown before each call to
            // publish.
            override fun onEnd(call: Call?) {
                super.onEnd(call)
                btn_submit.setEnabled(true)
                WaitDialog.dismiss()
            }
        })
    }
}
