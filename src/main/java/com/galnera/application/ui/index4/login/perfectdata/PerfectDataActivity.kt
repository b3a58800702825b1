/*
 * Collects a new user's profile after sign-up (avatar, nickname, birthday, home city, and either
 * school and work photos or an invite code) and submits it through PerfectDataViewModel. Both the
 * skip and submit buttons call requestSelectGender with a code, 10 or 20. The success listener set
 * in processLogic branches on that code: 10 opens MainActivity, and 20 builds a PerfectDataApi
 * from the screen and the stored upload URLs. Photos pass from openPicture to onActivityResult
 * (request codes 1111, 2222 or 3333), then to analyticalSelectResults and the inherited fileUpload
 * (types 1, 2 or 3). allFileUploadSuccess uses the same three types to show each image and keep
 * its URL. During initAll an invite code is looked up from OpenInstall install data or from MMKV
 * and sent to the view model.
 */
package com.galnera.application.ui.index4.login.perfectdata

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.fm.openinstall.OpenInstall
import com.freddy.silhouette.widget.button.SleTextButton
import com.freddy.silhouette.widget.layout.SleConstraintLayout
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.login.selectgender.OpenInstallBean
import com.galnera.application.ui.index4.personalcenter.dialog.DialogSelectPhoto
import com.galnera.application.ui.index4.personalcenter.edit.address.DialogAddressSelect
import com.galnera.application.ui.index4.personalcenter.edit.address.MyAddressBean
import com.galnera.application.ui.main.MainActivity
import com.galnera.application.ui.main.UserBean
import com.galnera.application.utils.cos.BaseCosActivity2
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCropEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.kongzue.dialogx.datepicker.DatePickerDialog
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.mmkv.MMKV
import java.util.Calendar
import org.jetbrains.anko.startActivity

/**
 * Extends BaseCosActivity2, which supplies fileUpload and the allFileUploadSuccess hook overridden
 * below.
 */
class PerfectDataActivity : BaseCosActivity2() {
    private val viewModel   by viewModels<PerfectDataViewModel>()
    private val tag get() = TAG
    /**
     * Assigned in initAll. Because of the safe calls, the skip listener is silently not attached
     * if setListener runs before initAll.
     */
    private var tv_right: TextView? = null
    private var userBean = UserBean()

    /**
     * These three URLs are filled by allFileUploadSuccess (types 1, 2 and 3) and read when the
     * submit request is built. The avatar is sent as null while it is still empty.
     */
    private var avatar = ""//头像url
    private var shool_image_url = ""
    private var work_image_url = ""

    /**
     * 1 shows the school and work rows and sends their fields on submit; 0 hides them and shows
     * the invite code row. The value starts from the intent extra, is 1 by default, and is changed
     * by the two identity rows.
     */
    private var gender = 1//性别
    /**
     * Holds the code found at start-up, used only for the view model's intro-code request. Submit
     * reads the invite code text field instead.
     */
    private var introcode = ""

    /**
     * Set from the address dialog's city_id. Unlike the other optional values it is passed to
     * setParameters unchanged, so an unpicked city is sent as an empty string.
     */
    var hometown_cityid = ""
    private var job_id = ""
    private var character_id = ""
    override fun getLayoutRes(): Int {
        return R.layout.activity_perfect_data
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, android.graphics.Color.parseColor("#f9f8ff"))
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "完善资料更快一步"
        tv_right = findViewById<TextView>(R.id.tv_right)
        tv_right?.text = "跳过"
        tv_right?.visibility = View.VISIBLE

        userBean = MyApplication.getInstance().userBean

        // Both getIntExtra's default and the elvis fall back to 1, the student value.
        gender = intent?.getIntExtra("gender",1)?:1


//openinstall 关键代码块开始
        OpenInstall.getInstall { appData, error ->
            if (error != null && error.shouldRetry()) {
                LogUtils.eTag("orange","OpenInstall 获取数据异常")
            } else {
                val channelCode = appData?.channel
                val appParams = appData?.data
                LogUtils.eTag("orange", "LoginActivity OpenInstall getInstall : appData = " + appData)

                // Every path that ends with a non-empty code makes the same requestIntroCode call.
                // No request is made when both the install params and MMKV yield nothing.
                if (!appParams.isNullOrEmpty()) {
                    // The install params are JSON. A missing code field or a null parse result
                    // leaves introcode empty, which triggers the MMKV lookup.
                    val mOpenInstallBean = JSON.parseObject(appParams, OpenInstallBean::class.java)
                    introcode = mOpenInstallBean?.code ?: ""
                    if (introcode.isEmpty()) {
                        //安装成功，但获取不到邀请码
                        LogUtils.eTag("orange", "OpenInstall : App传参安装 获取到了数据，但邀请码解析失败 = $introcode")
                        // Fallback: a code saved under open_install_data in the default MMKV
                        // store. It is empty when nothing was saved.
                        introcode = MMKV.defaultMMKV().decodeString("open_install_data", "") ?: ""
                        if (introcode.isNotEmpty()) {
                            Log.e(
                                "orange",
                                "OpenInstall : App传参安装 获取到了数据，邀请码解析失败 但App被一键拉起获取到了邀请码= $introcode"
                            )
                            viewModel.requestIntroCode(introcode)
                        }
                    } else {
                        LogUtils.eTag("orange", "OpenInstall : App传参安装 获取到了邀请码 = $introcode")
                        viewModel.requestIntroCode(introcode)
                    }

                } else {
                    //没有传入参数
                    introcode = MMKV.defaultMMKV().decodeString("open_install_data", "") ?: ""
                    if (introcode.isNotEmpty()) {
                        Log.e(
                            "orange",
                            "OpenInstall : App传参安装 没有取到了数据 但App被一键拉起获取到了邀请码= $introcode"
                        )
                        viewModel.requestIntroCode(introcode)
                    } else {
                        LogUtils.eTag("orange", "OpenInstall : 没有收到任何数据")
                    }
                }
            }
        }
//openinstall 关键代码块结束
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }
        tv_right?.setOnClickListener {
            // Skip calls requestSelectGender with 10, the code that processLogic answers by
            // opening MainActivity; the profile fields are not sent.
            viewModel.requestSelectGender(gender,10)
        }
        findViewById<ConstraintLayout>(R.id.cl_avatar).setOnClickListener {
            //修改头像
            val bundle = Bundle()
            bundle.putSerializable("type",1)
            // Result type 1 opens the album (mode 0) and type 2 opens the camera (mode 1). Both
            // use request code 1111, which onActivityResult turns into the avatar upload.
            val dialogSelectPhoto = DialogSelectPhoto.newInstance(bundle)?.setRequestResultListener(object :
                BaseDialogFragment.OnRequestSucceedListener{
                override fun result(type: Int, result: Any?) {
                    if (type == 1) {
                        openPicture(1111,0,1,false)
                    } else if (type==2){
                        openPicture(1111,1,1,false)
                    }
                }
            })
            dialogSelectPhoto?.show(supportFragmentManager,"DialogSelectPhoto")
        }

        //学生 被点击
        findViewById<SleLinearLayout>(R.id.ll_gender1_n).setOnClickListener {
            // Student choice. Each _y/_n pair swaps the visible selected and unselected chip, the
            // school and work rows are shown, and the invite code row is hidden.
            gender = 1
            findViewById<SleLinearLayout>(R.id.ll_gender1_y).visibility = View.VISIBLE
            findViewById<SleLinearLayout>(R.id.ll_gender1_n).visibility = View.GONE
            findViewById<SleLinearLayout>(R.id.ll_gender0_y).visibility = View.GONE
            findViewById<SleLinearLayout>(R.id.ll_gender0_n).visibility = View.VISIBLE

            findViewById<SleLinearLayout>(R.id.ll_school).visibility = View.VISIBLE
            findViewById<SleConstraintLayout>(R.id.ll_school_image).visibility = View.VISIBLE
            findViewById<SleLinearLayout>(R.id.ll_work).visibility = View.VISIBLE
            findViewById<SleConstraintLayout>(R.id.ll_work_image).visibility = View.VISIBLE
            findViewById<SleLinearLayout>(R.id.ll_invite_code).visibility = View.GONE
        }

        //社会人 被点击
        findViewById<SleLinearLayout>(R.id.ll_gender0_n).setOnClickListener {
            // Working choice, the mirror of the student handler: school and work rows are hidden
            // and the invite code row is shown.
            gender = 0
            findViewById<SleLinearLayout>(R.id.ll_gender1_y).visibility = View.GONE
            findViewById<SleLinearLayout>(R.id.ll_gender1_n).visibility = View.VISIBLE
            findViewById<SleLinearLayout>(R.id.ll_gender0_y).visibility = View.VISIBLE
            findViewById<SleLinearLayout>(R.id.ll_gender0_n).visibility = View.GONE

            findViewById<SleLinearLayout>(R.id.ll_school).visibility = View.GONE
            findViewById<SleConstraintLayout>(R.id.ll_school_image).visibility = View.GONE
            findViewById<SleLinearLayout>(R.id.ll_work).visibility = View.GONE
            findViewById<SleConstraintLayout>(R.id.ll_work_image).visibility = View.GONE
            findViewById<SleLinearLayout>(R.id.ll_invite_code).visibility = View.VISIBLE
        }

        // Request codes 2222 and 3333 become upload types 2 and 3 in onActivityResult.
        findViewById<SleConstraintLayout>(R.id.ll_school_image).setOnClickListener {
            openPicture(2222,0,1,false)
        }

        findViewById<SleConstraintLayout>(R.id.ll_work_image).setOnClickListener {
            openPicture(3333,0,1,false)
        }

        findViewById<SleLinearLayout>(R.id.ll_age).setOnClickListener {
            val today = Calendar.getInstance() // 获取当前日期
            // The latest allowed birthday is today minus 18 years. Calendar.MONTH is zero-based,
            // so 1 is added: on 15 March of year Y the maximum is (Y-18, 3, 15).
            val year = today.get(Calendar.YEAR)-18
            //android中，月份是从0开始的，所以表达的意思是January
            val month = today.get(Calendar.MONTH)+1
            val day = today.get(Calendar.DAY_OF_MONTH) // 获取月份中的第几天
            DatePickerDialog.build()
                .setTitle("日期")
                .setMinTime(1949,1,1)
                .setMaxTime(year,month,day)
                .setDefaultSelect(1995,1,1)
                .show(object : OnDateSelected() {
                    override fun onSelect(text: String, year: Int, month: Int, day: Int) {
                        // Only the picker's formatted text is kept. Submit reads it back from
                        // tv_birthday and sends null if no date was picked.
                        findViewById<TextView>(R.id.tv_birthday).text = text
                    }
                })
        }


        findViewById<SleLinearLayout>(R.id.ll_city).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("type",2)
            DialogAddressSelect.newInstance(bundle).setOnAddressSelectedListener(object :
                DialogAddressSelect.OnAddressSelectedListener {
                override fun onAddressSelected(myAddressBean: MyAddressBean?) {
                    // A null bean shows no city name but leaves hometown_cityid at its previous
                    // value.
                    findViewById<TextView>(R.id.tv_city).text=myAddressBean?.city_name
                    myAddressBean?.city_id?.let { hometown_cityid=it.toString() }
                }
            }).show(supportFragmentManager,"DialogAddressSelect2")
        }

        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            // Submit first goes through requestSelectGender with 20. The profile itself is sent
            // only from the type 20 branch in processLogic.
            viewModel.requestSelectGender(gender,20)
        }

    }

    override fun processLogic() {
        // The success types match the codes the two buttons pass to requestSelectGender.
        viewModel.setRequestSucceedListener { type, result ->
            when(type){
                10->{
                    startActivity<MainActivity>()
                }

                20->{
                    // Every field is read at submit time, and ifEmpty turns empty strings into
                    // null. The exceptions are the nickname, which is sent even when empty, and
                    // hometown_cityid.
                    val api = PerfectDataApi()
                        .setParameters(avatar.ifEmpty { null },findViewById<EditText>(R.id.et_nickname).text.toString(),findViewById<TextView>(R.id.tv_birthday).text.toString().ifEmpty { null }
                            ,hometown_cityid,job_id.ifEmpty { null },character_id.ifEmpty { null },findViewById<EditText>(R.id.et_invite_code).text.toString().ifEmpty { null })
                    // School and work data are attached only for gender 1. A user who uploaded
                    // photos and then switched to 0 sends neither photo.
                    if (gender==1){
                        api.setSchoolname(findViewById<EditText>(R.id.et_school_name).text.toString().ifEmpty { null }).setSchoolurl(shool_image_url)
                            .setCareer(findViewById<EditText>(R.id.et_work_name).text.toString().ifEmpty { null }).setCareerurl(work_image_url)
                    }
                    viewModel.request(api)
                }
            }
        }
       // Prefills the nickname from the application's current user, read here again rather than
       // taken from the userBean field.
       findViewById<EditText>(R.id.et_nickname).setText(MyApplication.getInstance().userBean.nickname)


    }


    /**
     * 打开图片选择器
     *
     * @param type          //请求码
     * @param mode          //0 相册，其他 拍照
     * @param maxSelectNum  //选择数量
     * @param multipleSelect //是否多选
     */
    fun openPicture(type: Int, mode: Int, maxSelectNum: Int, multipleSelect: Boolean) {
        // Mode 0 opens the album with a 1:1 crop, compression and a sandbox copy. The in-grid
        // camera stays available and a single pick returns at once. maxSelectNum and
        // multipleSelect apply only to this branch.
        if (mode == 0) {//相册

            PictureSelector.create(getMContext())
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(getMContext()))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(ImageFileCropEngine(getMContext(), 1, 1))
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .setSelectionMode(
                    if (multipleSelect) SelectModeConfig.MULTIPLE
                    else
                        SelectModeConfig.SINGLE
                )
                .isDisplayCamera(true)
                .isWithSelectVideoImage(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(maxSelectNum)
                .forResult(type)

        }else{
            // Any other mode opens the camera directly with the same crop, compress and sandbox
            // engines, using the same request code, which onActivityResult dispatches on.
            PictureSelector.create(getMContext())
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(ImageFileCropEngine(getMContext(), 1, 1))
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .forResultActivity(type)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK starts an upload, and request codes other than the three are ignored. A
        // cancel is only logged.
        if (resultCode == RESULT_OK) {
            when(requestCode){
                1111 ->{
                    analyticalSelectResults(1,PictureSelector.obtainSelectorList(data))
                }
                2222 ->{
                    analyticalSelectResults(2,PictureSelector.obtainSelectorList(data))
                }
                3333 ->{
                    analyticalSelectResults(3,PictureSelector.obtainSelectorList(data))
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            Log.i(tag, "onActivityResult PictureSelector Cancel")
        }
    }

    /**
     * 文件上传
     * @param type 1：头像  2：学校铭牌  3：工牌
     * @param result
     */
    private fun analyticalSelectResults(type: Int, result: List<LocalMedia>) {
        for (media in result) {
            // A width or height of 0 is filled in from the file at media.path, read as image or
            // video size by mime type. Any other mime type keeps its zeros.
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
            Log.i(tag, "文件名: " + media.fileName)
            Log.i(tag, "是否压缩:" + media.isCompressed)
            Log.i(tag, "压缩:" + media.compressPath)
            Log.i(tag, "初始路径:" + media.path)
            Log.i(tag, "绝对路径:" + media.realPath)
            Log.i(tag, "是否裁剪:" + media.isCut)
            Log.i(tag, "裁剪路径:" + media.cutPath)
            Log.i(tag, "是否开启原图:" + media.isOriginal)
            Log.i(tag, "原图路径:" + media.originalPath)
            Log.i(tag, "沙盒路径:" + media.sandboxPath)
            Log.i(tag, "水印路径:" + media.watermarkPath)
            Log.i(tag, "视频缩略图:" + media.videoThumbnailPath)
            Log.i(tag, "原始宽高: " + media.width + "x" + media.height)
            Log.i(tag, "裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight)
            Log.i(tag, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size))
            Log.i(tag, "文件时长: " + media.duration)
        }
        // The whole list is uploaded under one type; with single selection that list holds one
        // file.
        fileUpload(type, result)

    }

    /**
     *
     * @param type 1：头像  2：学校铭牌  3：工牌
     * @param uploadedUrls 已经上传成功的图片链接
     */
    override fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>) {
        LogUtils.eTag("orange", "allFileUploadSuccess: $uploadedUrls")
        // runOnUiThread lets the image views be updated on the main thread, whichever thread
        // delivers this call.
        runOnUiThread {
            when(type){
                1->{
                    // Only uploadedUrls[0] is used, so the list must hold at least one URL. A new
                    // upload of the same type replaces the stored URL.
                    ImageLoader.loadHead(getMContext(),findViewById<RoundedImageView>(R.id.riv),uploadedUrls[0])
                    avatar = uploadedUrls[0]
                }
                2 ->{
                    ImageLoader.loadImage(getMContext(),findViewById<RoundedImageView>(R.id.iv_school),uploadedUrls[0])
                    shool_image_url = uploadedUrls[0]
                }
                3->{
                    ImageLoader.loadImage(getMContext(),findViewById<RoundedImageView>(R.id.iv_work),uploadedUrls[0])
                    work_image_url = uploadedUrls[0]
                }
            }

        }
    }



}
