/*
 * Lets the user edit their profile. It loads the current profile and the picker options through
 * EditInfoViewModel, fills the rows and a photo grid, and sends changes with EasyHttp. Each row
 * opens a wheel picker, date picker, address dialog or child activity. Picker choices go to
 * listener objects built with this activity, and child activities report back through
 * onActivityResult by request code. The photo grid mixes type 2 items, which are uploaded URLs,
 * with type 1 items, which are local picks. Saving first uploads any local photos through
 * fileUpload, and allFileUploadSuccess then sends the merged URL list with the other fields; the
 * save button and the back key both start that path.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.TimeUtils
import com.draggable.library.extension.ImageViewerHelper
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.dialog.DialogSelectPhoto
import com.galnera.application.ui.index4.personalcenter.edit.address.DialogAddressSelect
import com.galnera.application.ui.index4.personalcenter.edit.api.EditInfoApi
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi
import com.galnera.application.ui.index4.personalcenter.edit.biaoqian.EditTagAdapter
import com.galnera.application.ui.index4.personalcenter.edit.biaoqian.EditTagApi
import com.galnera.application.ui.index4.personalcenter.edit.sign.EditSignActivity
import com.galnera.application.ui.index4.personalcenter.edit.username.EditUserNameActivity
import com.galnera.application.ui.index4.personalcenter.edit.voice.VoiceActivity
import com.galnera.application.utils.cos.BaseCosActivity2
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.MyUtils
import com.galnera.mylibrary.widget.pictureselector.FullyGridLayoutManager
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.GridImageAdapter2
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCropEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyLocalMedia
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.datepicker.DatePickerDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.makeramen.roundedimageview.RoundedImageView
import org.jetbrains.anko.startActivityForResult
import java.util.ArrayList
import java.util.Calendar

/**
 * Extends BaseCosActivity2. This class calls its fileUpload and overrides its
 * allFileUploadSuccess, so a save or an avatar change can continue once the files are uploaded.
 */
class EditInfoActivity : BaseCosActivity2() {

    // 标题栏右侧的保存按钮
    private var tv_right: TextView? = null
    /**
     * Supplies the profile through userBean_2 and the option enums through options_2. The request
     * is started in processLogic.
     */
    val viewModel: EditInfoViewModel by viewModels()
    /**
     * Created in initPictureSelect. Its data holds MyLocalMedia items: type 2 carries the imageUrl
     * of an uploaded photo and type 1 carries a LocalMedia picked on this screen.
     */
    var mAdapter: GridImageAdapter2? = null

    /**
     * Read from the "id" extra in initAll, and left empty when the extra is missing.
     */
    private var user_id = ""

    /**
     * Display names shown by the wheel pickers. They start empty. The option lists are filled when
     * options_2 emits, and height, waist and weight are generated in processLogic, so a picker
     * opened before the options arrive has no items.
     */
    private val list_xing_zuo: MutableList<String> = ArrayList()
    private val list_height: MutableList<String> = ArrayList()
    private val list_weight: MutableList<String> = ArrayList()
    private val list_xiong_xing: MutableList<String> = ArrayList()
    private val list_yao_wei: MutableList<String> = ArrayList()
    private val list_xing_ge: MutableList<String> = ArrayList()
    private val list_shen_cai: MutableList<String> = ArrayList()
    private val list_qing_gan: MutableList<String> = ArrayList()
    private val list_xue_li: MutableList<String> = ArrayList()
    private val list_zhi_ye: MutableList<String> = ArrayList()
    private val list_nian_xin: MutableList<String> = ArrayList()
    private val list_ju_zhu: MutableList<String> = ArrayList()
    private val list_gou_fang: MutableList<String> = ArrayList()
    private val list_gou_che: MutableList<String> = ArrayList()

    // 头像地址
    var avatar = ""

    // 相册图片地址，逗号分隔
    private var photo_images = ""

    /**
     * IDs of the current choices. They are first taken from the loaded profile and sent on save,
     * and an empty value is sent as null through ifEmpty.
     */
    private var education_id = ""
    private var job_id = ""
    var marital_id = ""
    var wages_id = ""
    var hometown_cityid = ""
    var character_id = ""
    var constellation_id = ""
    var stature_id = ""
    var chest_id = ""
    var live_id = ""
    var car_id = ""
    var is_house = ""
    var is_appointment = ""
    var is_cohabit = ""

    // 日期
    private val calendar = Calendar.getInstance()
    private var defaultYear = calendar.get(Calendar.YEAR)
    /**
     * Calendar.MONTH is zero-based, so adding 1 gives the usual month number; for example, January
     * is 0 and becomes 1.
     */
    private var defaultMonth = calendar.get(Calendar.MONTH) + 1
    private var defaultDay = calendar.get(Calendar.DAY_OF_MONTH)
    override fun getLayoutRes(): Int {
        return R.layout.activity_edit_info
    }

    override fun initAll() {

        // Sets a white status bar in light mode, so the status bar icons are drawn dark against
        // it.
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "编辑个人资料"
        tv_right = findViewById<TextView>(R.id.tv_right)
        tv_right?.text = "保存"
        tv_right?.visibility = View.VISIBLE


        user_id = intent?.getStringExtra("id") ?: ""

        // Creates mAdapter. setListener reaches it only through mAdapter?., so the grid's item
        // listener is attached only if this has already run.
        initPictureSelect()
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            this.onBackPressed()
        }

        // Save path. Local picks must be uploaded before the profile can point at them, so when
        // any exist this hands off to fileUpload and returns, and the request is sent later from
        // allFileUploadSuccess. Otherwise the profile is sent at once.
        tv_right?.setOnClickListener {
            var photo_url: List<String> = arrayListOf()
            val photo_file: MutableList<LocalMedia> = arrayListOf()
            // Keeps grid order, so the saved URL list follows the order shown in the grid.
            photo_url = mAdapter?.data?.filter { it.type == 2 }!!.map {
                val url = it.imageUrl
                url
            }
            photo_file.addAll(mAdapter?.data?.filter { it.type == 1 }!!.map {
                val file = it.localMedia
                file
            })

            // Type 2 matches the album branch of allFileUploadSuccess, which rebuilds photo_images
            // from the grid's remote URLs plus the newly uploaded ones.
            if (photo_file.size > 0) {
                // 上传图片
                fileUpload(2, photo_file)
                return@setOnClickListener
            }

            // With no local photos, only the URLs still in the grid are joined, so photos removed
            // from the grid are dropped from the saved list.
            photo_images = MyUtils.listToString(photo_url)


            // Birthday, height, weight and waist come from the visible TextView text, so they are
            // sent in whatever format those rows show, such as a yyyy-MM-dd birthday or "160cm".
            // The other fields come from the ID vars, and every empty value becomes null.
            editInfo(
                EditInfoApi().setPhoto_images(photo_images)
                    .setBirthday(findViewById<TextView>(R.id.tv_birthday).text.toString().ifEmpty { null })
                    .setConstellation_id(constellation_id.ifEmpty { null })
                    .setHeight(findViewById<TextView>(R.id.tv_height).text.toString().ifEmpty { null })
                    .setWeight(findViewById<TextView>(R.id.tv_weight).text.toString().ifEmpty { null })
                    .setChest_id(chest_id.ifEmpty { null })
                    .setWaist(findViewById<TextView>(R.id.tv_yao_wei).text.toString().ifEmpty { null })
                    .setMarital_id(marital_id.ifEmpty { null })
                    .setIs_appointment(is_appointment.ifEmpty { null })
                    .setIs_cohabit(is_cohabit.ifEmpty { null })
                    .setEducation_id(education_id.ifEmpty { null })
                    .setJob_id(job_id.ifEmpty { null })
                    .setWages_id(wages_id.ifEmpty { null })
                    .setHometown_cityid(hometown_cityid.ifEmpty { null })
                    .setLive_id(live_id.ifEmpty { null })
                    .setIs_house(is_house.ifEmpty { null })
                    .setCar_id(car_id.ifEmpty { null })
                    .setCharacter_id(character_id.ifEmpty { null })
                    .setStature_id(stature_id.ifEmpty { null })
            )


        }

        // 头像
        findViewById<LinearLayout>(R.id.ll_avatar).setOnClickListener {
            // Type 1 is passed to the photo dialog for both the avatar and the album, and its
            // result goes through OpenPictureResultListener.
            DialogSelectPhoto.newInstance(Bundle().apply {
                putSerializable("type", 1)
            })
                .setRequestResultListener(OpenPictureResultListener(this))
                ?.show(supportFragmentManager, "DialogSelectPhoto")
        }

        // 昵称
        findViewById<LinearLayout>(R.id.ll_nickname).setOnClickListener {
            // Request code 1100 is matched in onActivityResult, which writes the returned
            // "content" extra into tv_nickname. The current nickname goes out as "data".
            startActivityForResult<EditUserNameActivity>(
                1100, "data" to findViewById<TextView>(R.id.tv_nickname).text.toString()
            )
        }

        // 年龄，生日
        findViewById<LinearLayout>(R.id.ll_age).setOnClickListener {
            // 最晚可选日期：18年前的今天
            val today = Calendar.getInstance()
            // The latest allowed birthday is today minus 18 years. The month is shifted by 1
            // because Calendar months are zero-based, and the picker takes one-based months.
            val maxYear = today.get(Calendar.YEAR) - 18
            val maxMonth = today.get(Calendar.MONTH) + 1
            val maxDay = today.get(Calendar.DAY_OF_MONTH)

            // Sets a fixed earliest date and a fixed preselected date. The chosen date goes to
            // BirthdayDateSelectedListener.
            DatePickerDialog.build()
                .setTitle("")
                .setMinTime(1949, 1, 1)
                .setMaxTime(maxYear, maxMonth, maxDay)
                .setDefaultSelect(1995, 1, 1)
                .show(BirthdayDateSelectedListener(this))
        }


        // 星座
        findViewById<LinearLayout>(R.id.ll_xing_zuo).setOnClickListener {

            // The wheel items are copied from the list at tap time, so options that arrived after
            // the screen opened are included.
            val items: Array<String> = list_xing_zuo.toTypedArray()
            CustomWheelPickerDialog.build()
                .setTitle("星座")
                .addWheel(*items)
                .show(ConstellationSelectedListener(this))
        }

        // 签名
        findViewById<LinearLayout>(R.id.ll_sign).setOnClickListener {
            // Request code 1101 returns the new bio in "content", and onActivityResult writes it
            // to tv_sign.
            startActivityForResult<EditSignActivity>(
                1101, "data" to findViewById<TextView>(R.id.tv_sign).text.toString()
            )
        }
        // 声音签名
        findViewById<LinearLayout>(R.id.ll_voice_sign).setOnClickListener {
            // For request code 100, onActivityResult only switches the label to the recorded text
            // when a non-empty "content" comes back.
            startActivityForResult<VoiceActivity>(100)
        }

        // 城市
        findViewById<LinearLayout>(R.id.ll_city).setOnClickListener {
            // Type 2 is passed to the address dialog, and the chosen city goes to
            // CityAddressSelectedListener.
            DialogAddressSelect.newInstance(Bundle().apply {
                putSerializable("type", 2)
            }).setOnAddressSelectedListener(CityAddressSelectedListener(this))
                .show(supportFragmentManager, "DialogAddressSelect2")
        }

        // 月收入
        findViewById<LinearLayout>(R.id.ll_shouru).setOnClickListener {
            val items: Array<String> = list_nian_xin.toTypedArray()
            CustomWheelPickerDialog.build()
                .setTitle("月收入")
                .addWheel(*items)
                .show(WagesPickerListener(this))
        }

        // 体重
        findViewById<LinearLayout>(R.id.ll_weight).setOnClickListener {
            val items: Array<String> = list_weight.toTypedArray()
            // Opens at index 25 of the single wheel. list_weight starts at 30kg, so that entry is
            // "55kg".
            CustomWheelPickerDialog.build()
                .setTitle("体重")
                .addWheel(*items)
                .setDefaultSelect(0, 25)
                .show(WeightPickerListener(this))
        }

        // 身高
        findViewById<LinearLayout>(R.id.ll_height).setOnClickListener {
            val items: Array<String> = list_height.toTypedArray()
            // Index 40 of list_height, which starts at 120cm, is "160cm".
            CustomWheelPickerDialog.build()
                .setTitle("身高")
                .addWheel(*items)
                .setDefaultSelect(0, 40)
                .show(HeightPickerListener(this))
        }

        // 胸形
        findViewById<LinearLayout>(R.id.ll_xiong_xing).setOnClickListener {
            val items: Array<String> = list_xiong_xing.toTypedArray()
            CustomWheelPickerDialog.build()
                .setTitle("胸形")
                .addWheel(*items)
                .show(ChestPickerListener(this))
        }

        // 腰围
        findViewById<LinearLayout>(R.id.ll_yao_wei).setOnClickListener {
            val items: Array<String> = list_yao_wei.toTypedArray()
            // Index 20 of list_yao_wei, which starts at 40cm, is "60cm".
            CustomWheelPickerDialog.build()
                .setTitle("腰围")
                .addWheel(*items)
                .setDefaultSelect(0, 20)
                .show(WaistPickerListener(this))
        }
        // 情感状态
        findViewById<LinearLayout>(R.id.ll_qinggan_zhuangtai).setOnClickListener {
            val items: Array<String> = list_qing_gan.toTypedArray()
            CustomWheelPickerDialog.build()
                .setTitle("情感状态")
                .addWheel(*items)
                .show(MaritalPickerListener(this))
        }

        // 约会
        findViewById<LinearLayout>(R.id.ll_yue_hui).setOnClickListener {
            // Uses two fixed items rather than server options. On load, tv_yue_hui shows the first
            // item for is_appointment == 1 and the second otherwise.
            val items: Array<String> = arrayOf("接受", "不接受")
            CustomWheelPickerDialog.build()
                .setTitle("是否接受约会")
                .addWheel(*items)
                .show(AppointmentPickerListener(this))
        }
        // 同居
        findViewById<LinearLayout>(R.id.ll_tong_ju).setOnClickListener {
            // Uses the same two fixed items. On load, tv_tong_ju shows the first item only when
            // is_cohabit is 1.
            val items: Array<String> = arrayOf("接受", "不接受")
            CustomWheelPickerDialog.build()
                .setTitle("婚前同居")
                .addWheel(*items)
                .show(CohabitPickerListener(this))
        }
        // 居住情况
        findViewById<LinearLayout>(R.id.ll_ju_zhu).setOnClickListener {
            val items: Array<String> = list_ju_zhu.toTypedArray()
            CustomWheelPickerDialog.build()
                .setTitle("居住情况")
                .addWheel(*items)
                .show(LivePickerListener(this))
        }
        // 购房
        findViewById<LinearLayout>(R.id.ll_house).setOnClickListener {
            // list_gou_fang is built in processLogic with the not-bought entry first, in the same
            // order as the tv_house texts chosen by is_house.
            val items: Array<String> = list_gou_fang.toTypedArray()
            CustomWheelPickerDialog.build()
                .setTitle("是否购房")
                .addWheel(*items)
                .show(HousePickerListener(this))
        }
        // 购车
        findViewById<LinearLayout>(R.id.ll_car).setOnClickListener {
            val items: Array<String> = list_gou_che.toTypedArray()
            CustomWheelPickerDialog.build()
                .setTitle("是否购车")
                .addWheel(*items)
                .show(CarPickerListener(this))
        }

        // 性格
        findViewById<LinearLayout>(R.id.ll_xing_ge).setOnClickListener {
            val items: Array<String> = list_xing_ge.toTypedArray()
            CustomWheelPickerDialog.build()
                .setTitle("性格")
                .addWheel(*items)
                .show(CharacterPickerListener(this))
        }
        // 身材
        findViewById<LinearLayout>(R.id.ll_shen_cai).setOnClickListener {
            val items: Array<String> = list_shen_cai.toTypedArray()
            CustomWheelPickerDialog.build()
                .setTitle("身材")
                .addWheel(*items)
                .show(StatureSelectedListener(this))
        }

        // Tapping a local item previews only the local picks, and tapping an uploaded item opens
        // the URL viewer. The add cell calls openPicture.
        mAdapter?.setOnItemClickListener(object : GridImageAdapter2.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                val itemData = mAdapter?.data?.get(position)
                if (itemData?.type == 1) {
                    val selectList: ArrayList<LocalMedia> = arrayListOf()
                    mAdapter?.data?.forEach {
                        if (it.type == 1) {
                            selectList.add(it.localMedia)
                        }
                    }
                    // The start index is the tapped item's place among local items only. For
                    // example, with data [url, local, local] and position 2, take(2) holds one
                    // local item, so the preview opens at index 1 of selectList, which is the
                    // second local pick.
                    PictureSelector.create(mContext)
                        .openPreview()
                        .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                        .isAutoVideoPlay(true)
                        .isLoopAutoVideoPlay(true)
                        .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                        .startActivityPreview(mAdapter?.data?.take(position)?.count { it.type == 1 } ?: 0, true, selectList)
                } else {
                    // 预览
                    val picList: MutableList<String> = arrayListOf()

                    // picList holds only remote URLs, but the raw position is passed as the start
                    // index. The two line up because the grid keeps remote items ahead of local
                    // ones, as loadOldImages and analyticalSelectResults2 build it.
                    mAdapter?.data?.forEach {
                        if (it.type == 2) {
                            picList.add(it.imageUrl)
                        }
                    }
                    ImageViewerHelper.showImages(
                        mContext,
                        picList,
                        position
                    )
                }
            }

            // Uses the same dialog type and result listener as the avatar row.
            override fun openPicture() {
                // 选择照片
                DialogSelectPhoto.newInstance(Bundle().apply {
                    putSerializable("type", 1)
                }).setRequestResultListener(OpenPictureResultListener(this@EditInfoActivity))
                    ?.show(supportFragmentManager, "DialogSelectPhoto")
            }

        })
    }

    /**
     * Starts the profile request and then registers the observers. LiveData hands an already-set
     * value to a new observer, so a reply that lands before observe is still delivered.
     */
    override fun processLogic() {
        // 获取用户信息
        viewModel.requestMyUserInfo()
        viewModel.options_2.observe(this) {
            // Each emission appends the enum names in the server's order, and that order is the
            // order shown in each wheel.
            it.enum_constellation.forEach {
                list_xing_zuo.add(it.name)
            }
            it.enum_job.forEach {
                list_zhi_ye.add(it.name)
            }
            it.enum_education.forEach {
                list_xue_li.add(it.name)
            }
            it.enum_wages.forEach {
                list_nian_xin.add(it.name)
            }
            it.enum_character.forEach {
                list_xing_ge.add(it.name)
            }
            it.enum_stature.forEach {
                list_shen_cai.add(it.name)
            }
            it.enum_marital.forEach {
                list_qing_gan.add(it.name)
            }
            it.enum_live.forEach {
                list_ju_zhu.add(it.name)
            }
            // These two entries are not server options. Their order matches the tv_house texts for
            // is_house 0 and 1.
            list_gou_fang.add("未购房")
            list_gou_fang.add("已购房")
            it.enum_car.forEach {
                list_gou_che.add(it.name)
            }
            it.enum_chest.forEach {
                list_xiong_xing.add(it.name)
            }

        }


        (40..120).forEach {
            // Waist runs from 40 to 120, which gives 81 entries, with "40cm" at index 0.
            list_yao_wei.add("${it}cm")
        }


        (120..200).forEach {
            // Height runs from 120 to 200, which gives 81 entries, with "120cm" at index 0.
            list_height.add("${it}cm")
        }
        (30..100).forEach {
            // Weight runs from 30 to 100, which gives 71 entries, with "30kg" at index 0.
            list_weight.add("${it}kg")
        }

        // Copies the profile into the ID fields used on save, then fills the text of each row.
        viewModel.userBean_2.observe(this) {
            avatar = it.avatar
            // A null photo list is treated as an empty string. loadOldImages then returns early
            // and leaves the grid unchanged.
            photo_images = it.photo_images ?: ""
            loadOldImages(photo_images)

            education_id = it.education_id ?: ""
            job_id = it.job_id ?: ""
            marital_id = it.marital_id ?: ""
            wages_id = it.wages_id ?: ""
            hometown_cityid = it.hometown_cityid ?: ""
            character_id = it.character_id ?: ""
            constellation_id = it.constellation_id ?: ""
            stature_id = it.stature_id ?: ""
            // Converted with toString, so the stored value is the text of the number, such as "1".
            is_appointment = it.is_appointment.toString()
            chest_id = it.chest_id ?: ""
            car_id = it.car_id ?: ""
            live_id = it.live_id ?: ""


            ImageLoader.loadHead(mContext, findViewById<RoundedImageView>(R.id.riv), it.avatar)
            findViewById<TextView>(R.id.tv_nickname).text = it.nickname ?: ""
            // gender 为 1 时显示身材、性格，否则显示腰围、胸形
            if (it.gender == 1) {
                findViewById<LinearLayout>(R.id.ll_shen_cai).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_xing_ge).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_yao_wei).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_xiong_xing).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_shen_cai).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_xing_ge).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_yao_wei).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_xiong_xing).visibility = View.VISIBLE
            }

            // The birthday is in seconds. Appending "000" turns it into milliseconds, for example
            // 788918400 becomes 788918400000. A missing birthday leaves the text empty so it is
            // sent as null.
            findViewById<TextView>(R.id.tv_birthday).text =
                if (it.birthday.isNullOrEmpty()) "" else TimeUtils.millis2String(
                    "${it.birthday ?: "0"}000".toLong(),
                    TimeUtils.getSafeDateFormat("yyyy-MM-dd")
                )

            findViewById<TextView>(R.id.tv_xing_zuo).text = it.constellation ?: ""
            findViewById<TextView>(R.id.tv_sign).text = it.bio ?: ""
            findViewById<TextView>(R.id.tv_city).text = it.hometown_city ?: ""
            findViewById<TextView>(R.id.tv_shouru).text = it.wages ?: ""
            findViewById<TextView>(R.id.tv_xing_ge).text = it.character ?: ""
            findViewById<TextView>(R.id.tv_shen_cai).text = it.stature ?: ""
            // Height and weight are read back from these TextViews on save, so an empty value here
            // is sent as null.
            findViewById<TextView>(R.id.tv_weight).text = it.weight ?: ""
            findViewById<TextView>(R.id.tv_height).text = it.height ?: ""
            findViewById<TextView>(R.id.tv_qinggan_zhuangtai).text = it.marital ?: ""


            findViewById<TextView>(R.id.tv_xiong_xing).text = it.chest
            findViewById<TextView>(R.id.tv_car).text = it.car
            findViewById<TextView>(R.id.tv_ju_zhu).text = it.live
            findViewById<TextView>(R.id.tv_yao_wei).text = it.waist
            // Only 1 counts as accepted. Any other value shows the negative text.
            if (it.is_cohabit == 1) {
                findViewById<TextView>(R.id.tv_tong_ju).text = "接受"
            } else {
                findViewById<TextView>(R.id.tv_tong_ju).text = "不接受"
            }

            if (it.is_house == 1) {
                findViewById<TextView>(R.id.tv_house).text = "已购房"
            } else {
                findViewById<TextView>(R.id.tv_house).text = "未购房"
            }

            if (it.is_appointment == 1) {
                findViewById<TextView>(R.id.tv_yue_hui).text = "接受"
            } else {
                findViewById<TextView>(R.id.tv_yue_hui).text = "不接受"
            }

            val audio_bio = it.audio_bio
            // A null or empty audio_bio counts as no recording.
            if (audio_bio.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_voice_sign).text = "录一段语音签名"
            } else {
                findViewById<TextView>(R.id.tv_voice_sign).text = "已录制"
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Turns the stored URL string into type 2 grid items, each with an empty LocalMedia so that
     * field is always set. An empty result returns before touching the grid, so any items already
     * there stay.
     */
    private fun loadOldImages(photos: String) {
        val imageList: List<String> = MyUtils.stringToList(photos);
        val urls: MutableList<MyLocalMedia> = mutableListOf()
        for (strLil: String in imageList) {
            urls.add(MyLocalMedia().apply {
                type = 2
                imageUrl = strLil
                localMedia = LocalMedia()
            })
        }
        if (urls.isEmpty()) return
        mAdapter?.data?.clear()
        mAdapter?.data?.addAll(urls)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds a four-column grid with 8dp spacing. The adapter starts empty and is filled by
     * loadOldImages or analyticalSelectResults2.
     */
    private fun initPictureSelect() {
        val manager: FullyGridLayoutManager? =
            FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                DensityUtil.dip2px(mContext, 8f),
                false
            )
        )
        mAdapter = GridImageAdapter2(mContext, arrayListOf())
        // Passes 5 as the adapter's selection maximum.
        mAdapter?.setSelectMax(5)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
    }

    /**
     * Mode 0 opens the gallery and any other mode opens the camera. In the gallery, a null
     * resultCode adds a 1:1 crop and returns on 188, which onActivityResult routes to the avatar
     * upload. A non-null resultCode instead preselects the grid's local picks and returns on that
     * code. The camera always crops 1:1 and returns on resultCode, or on 909 when it is null.
     */
    fun openPicture(
        mode: Int,
        maxSelectNum: Int,
        multipleSelect: Boolean,
        resultCode: Int?
    ) {
        if (mode == 0) {
            val model: PictureSelectionModel = PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(
                    MyPictureSelectorStyle().WechatPictureSelectorStyle(
                        mContext
                    )
                )
                .setImageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                .setCompressEngine(ImageFileCompressEngine() as CompressFileEngine)
                .setSandboxFileEngine(MeSandboxFileEngine() as UriToFileTransformEngine)
                .setSelectionMode(if (multipleSelect) SelectModeConfig.MULTIPLE else SelectModeConfig.SINGLE)
                .isDisplayCamera(true)
                .isWithSelectVideoImage(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(maxSelectNum)


            if (resultCode == null) {
                model.setCropEngine(ImageFileCropEngine(mContext, 1, 1) as CropFileEngine)
            } else {
                // With the local picks preselected, the selector returns the whole local set.
                // analyticalSelectResults2 (request 1001) relies on that when it replaces the old
                // type 1 items.
                val selectedList: MutableList<LocalMedia> = mutableListOf()
                mAdapter?.data?.forEach {
                    if (it.type == 1) {
                        selectedList.add(it.localMedia)
                    }
                }
                model.setSelectedData(selectedList)
            }
            model.forResult(resultCode ?: 188)
        } else {
            val model = PictureSelector.create(mContext)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(ImageFileCropEngine(mContext, 1, 1) as CropFileEngine)
                .setCompressEngine(ImageFileCompressEngine() as CompressFileEngine)
                .setSandboxFileEngine(MeSandboxFileEngine() as UriToFileTransformEngine)

            model.forResultActivity(resultCode ?: 909)
        }
    }

    // 选择图片或者视频返回值
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results change the screen. A cancel is just logged.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {

                    1100 -> {
                        //昵称
                        val data1 = data?.getStringExtra("content")
                        // A missing or empty "content" keeps the current nickname.
                        if (data1.isNullOrEmpty()) return ;
                        findViewById<TextView>(R.id.tv_nickname) ?: return
                        findViewById<TextView>(R.id.tv_nickname).text = data1
                    }

                    1101 ->{
                        // 个性签名
                        val data1 = data?.getStringExtra("content")
                        // A missing or empty "content" keeps the current bio.
                        if (data1.isNullOrEmpty()) return ;
                        findViewById<TextView>(R.id.tv_sign) ?: return
                        findViewById<TextView>(R.id.tv_sign).text = data1
                    }
                    1102 -> {
                        // 个人标签
                        val list2 = data?.getStringExtra("content")
                        list2?.length
                    }

                    // Both 188 and 909 go to analyticalSelectResults, which uploads the picks as
                    // the avatar.
                    188 -> {
                        // 上传换图
                        val selectList = PictureSelector.obtainSelectorList(data)
                        analyticalSelectResults(selectList)

                    }

                    // Request 1001 rebuilds the photo grid from this selection without uploading.
                    // The upload waits until save.
                    1001 -> {
                        // 添加多张合照
                        val selectList: ArrayList<LocalMedia> =
                            PictureSelector.obtainSelectorList(data)

                        analyticalSelectResults2(selectList)

                    }

                    909 -> {
                        // 拍一张
                        val result: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
                        analyticalSelectResults(result)

                    }

                    100 -> {
                        //声音签名
                        val data1 = data?.getStringExtra("content")
                        if (data1.isNullOrEmpty()) return ;
                        findViewById<TextView>(R.id.tv_voice_sign).text = "已录制"
                    }

                }
            }

            Activity.RESULT_CANCELED -> {
                // onCancel
                Log.i(TAG, "onActivityResult PictureSelector Cancel")
            }
        }
    }

    /**
     * Fills in width and height from the file when the selector left either at 0, using the image
     * or video reader chosen by MIME type, and logs each item. It then uploads the whole list with
     * type 1. allFileUploadSuccess treats type 1 as the avatar and uses only the first URL.
     */
    private fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        for (media in result) {
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(
                        mContext,
                        media.path
                    )
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(
                        mContext,
                        media.path
                    )
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
            // These log lines only record values; no later code depends on them.
            Log.i(
                TAG,
                "文件名: " + media.fileName
            )
            Log.i(
                TAG,
                "是否压缩:" + media.isCompressed
            )
            Log.i(
                TAG,
                "压缩:" + media.compressPath
            )
            Log.i(
                TAG,
                "初始路径:" + media.path
            )
            Log.i(
                TAG,
                "绝对路径:" + media.realPath
            )
            Log.i(
                TAG,
                "是否裁剪:" + media.isCut
            )
            Log.i(
                TAG,
                "裁剪路径:" + media.cutPath
            )
            Log.i(
                TAG,
                "是否开启原图:" + media.isOriginal
            )
            Log.i(
                TAG,
                "原图路径:" + media.originalPath
            )
            Log.i(
                TAG,
                "沙盒路径:" + media.sandboxPath
            )
            Log.i(
                TAG,
                "水印路径:" + media.watermarkPath
            )
            Log.i(
                TAG,
                "视频缩略图:" + media.videoThumbnailPath
            )
            Log.i(
                TAG,
                "原始宽高: " + media.width + "x" + media.height
            )
            Log.i(
                TAG,
                "裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight
            )
            Log.i(
                TAG,
                "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size)
            )
            Log.i(
                TAG,
                "文件时长: " + media.duration
            )
        }
        // 上传视频图片
        fileUpload(1, result)
    }

    /**
     * Shows the tag picker dialog. sel_num counts checked tags as they are toggled and caps them
     * at three. The tags are a fresh copy of options_2's enum_tag with every item unchecked, so
     * toggling never changes the shared options. OK sends the checked IDs through editTag and then
     * dismisses.
     */
    private fun showBiaoQianDialog() {
        CustomDialog.build()
            .setMaskColor(Color.parseColor("#45000000"))
            .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_biao_qian) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    val recyclerView = v?.findViewById<RecyclerView>(com.yanyue.kejicompany.R.id.recyclerView)
                    val tv_ok = v?.findViewById<SleTextButton>(com.yanyue.kejicompany.R.id.tv_ok)
                    val iv_close = v?.findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_close)
                    val tv_title = v?.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_title)
                    var tags_id = ""
                    // 选中个数
                    var sel_num = 0
                    // 选中id
                    val stringList: MutableList<String> = ArrayList<String>()

                    tv_title?.text = "选择你的个性标签(${sel_num}/3)"


                    // 标签列表
                    val adapter = EditTagAdapter(ArrayList())
                    recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
                    recyclerView?.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        val selectedItem = adapter.getItem(position)
                        selectedItem?.checked = !(selectedItem?.checked ?: false)

                        if (selectedItem?.checked == true) {
                            // For example, with 3 tags checked, tapping a 4th makes sel_num 4. It
                            // is set back to 3, the item is unchecked and a tip is shown.
                            sel_num += 1
                            if (sel_num > 3) {
                                sel_num -= 1
                                selectedItem.checked = false
                                PopTip.show("个人标签不能选择超过3个")
                                return@setOnItemClickListener
                            }
                            tv_title?.text = "选择你的个性标签(${sel_num}/3)"

                        } else {
                            sel_num -= 1
                            tv_title?.text = "选择你的个性标签(${sel_num}/3)"
                        }
                        adapter.notifyDataSetChanged()
                    }

                    // 复制一份未选中的标签数据
                    val data: MutableList<OptionsApi.Bean.EnumTagBean> = ArrayList()
                    // If the options have not arrived, value is null and the tag list stays empty.
                    viewModel.options_2.value?.enum_tag?.forEach {
                        val temp = OptionsApi.Bean.EnumTagBean()
                        temp.id = it.id
                        temp.name = it.name
                        temp.checked = false
                        data.add(temp)
                    }

                    adapter.setNewInstance(data)

                    // 确定
                    tv_ok?.setOnClickListener {
                        // Rebuilt from the checked flags on every OK, so earlier taps leave no
                        // stale IDs.
                        stringList.clear()

                        for (model in adapter.data) {
                            if (model.checked) {
                                stringList.add(model.id)
                            }
                        }
                        // 判断是不是大于3个
                        if (stringList.size > 3) {
                            PopTip.show("个人标签不能选择超过3个")
                            return@setOnClickListener
                        }
                        // 个人标签不能为空
                        tags_id = MyUtils.listToString(stringList)
                        // With no tag checked, the joined string is empty and no request is sent.
                        if (tags_id.isEmpty()) {
                            PopTip.show("请选择个人标签")
                            return@setOnClickListener
                        }


                        // 请求接口
                        editTag(
                            data,
                            EditTagApi().setParameters(tags_id)
                        )

                        dialog?.dismiss()
                    }
                    // 关闭
                    iv_close?.setOnClickListener {
                        dialog?.dismiss()
                    }
                }
            })
            .show()
    }

    /**
     * Back runs the save click instead of the default back handling. The wait dialog is shown
     * first, and leaving the screen depends on what the save path does after its request.
     */
    override fun onBackPressed() {
        // 保存
        WaitDialog.show("")
        tv_right?.performClick()
    }

    /**
     * Fills in missing sizes the same way as analyticalSelectResults. Then, on the UI thread, it
     * rebuilds the grid as the uploaded items followed by the new picks, dropping the previous
     * local items. Nothing is uploaded here.
     */
    private fun analyticalSelectResults2(localMediaList: ArrayList<LocalMedia>) {
        for (media in localMediaList) {
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(
                        mContext,
                        media.path
                    )
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(
                        mContext,
                        media.path
                    )
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
            Log.i(
                TAG,
                "文件名: " + media.fileName
            )
            Log.i(
                TAG,
                "是否压缩:" + media.isCompressed
            )
            Log.i(
                TAG,
                "压缩:" + media.compressPath
            )
            Log.i(
                TAG,
                "初始路径:" + media.path
            )
            Log.i(
                TAG,
                "绝对路径:" + media.realPath
            )
            Log.i(
                TAG,
                "是否裁剪:" + media.isCut
            )
            Log.i(
                TAG,
                "裁剪路径:" + media.cutPath
            )
            Log.i(
                TAG,
                "是否开启原图:" + media.isOriginal
            )
            Log.i(
                TAG,
                "原图路径:" + media.originalPath
            )
            Log.i(
                TAG,
                "沙盒路径:" + media.sandboxPath
            )
            Log.i(
                TAG,
                "水印路径:" + media.watermarkPath
            )
            Log.i(
                TAG,
                "视频缩略图:" + media.videoThumbnailPath
            )
            Log.i(
                TAG,
                "原始宽高: " + media.width + "x" + media.height
            )
            Log.i(
                TAG,
                "裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight
            )
            Log.i(
                TAG,
                "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size)
            )
            Log.i(
                TAG,
                "文件时长: " + media.duration
            )
        }
        runOnUiThread {
            // 保留已上传的网络图片，追加新选择的本地图片
            val mediaList: MutableList<MyLocalMedia> = mAdapter?.data?.filter { it.type == 2 }!!.toMutableList()
            for (media in localMediaList) {
                val tempModel = MyLocalMedia()
                tempModel.type = 1
                tempModel.localMedia = media
                mediaList.add(tempModel)
            }
            mAdapter?.data?.clear()
            mAdapter?.data?.addAll(mediaList)
            mAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Continues the two upload paths: type 2 finishes a profile save and type 1 finishes an avatar
     * change.
     */
    override fun allFileUploadSuccess(
        type: Int,
        uploadedUrls: List<String>
    ) {
        when (type) {
            2 -> {
                // 合照
                val photo_url: MutableList<String> = arrayListOf()
                // Reads the grid's remote items rather than the photo_images field, so photos
                // removed in the grid are left out.
                mAdapter?.data?.filter { it.type == 2 }!!.map {
                    val url = it.imageUrl
                    photo_url.add(url)
                }

                val oldImageUrls = MyUtils.listToString(photo_url)
                val newImageUrls = MyUtils.listToString(uploadedUrls)

                // For example, old "a,b" and uploaded [c] give "a,b,c". With no old URLs the
                // result is just "c", with no leading comma.
                photo_images = if (oldImageUrls.isEmpty()) newImageUrls else "$oldImageUrls,$newImageUrls"

                // Sends the same field set as the save click, so the two paths differ only in
                // photo_images.
                editInfo(
                    EditInfoApi().setPhoto_images(photo_images)
                        .setBirthday(findViewById<TextView>(R.id.tv_birthday).text.toString().ifEmpty { null })
                        .setConstellation_id(constellation_id.ifEmpty { null })
                        .setHeight(findViewById<TextView>(R.id.tv_height).text.toString().ifEmpty { null })
                        .setWeight(findViewById<TextView>(R.id.tv_weight).text.toString().ifEmpty { null })
                        .setChest_id(chest_id.ifEmpty { null })
                        .setWaist(findViewById<TextView>(R.id.tv_yao_wei).text.toString().ifEmpty { null })
                        .setMarital_id(marital_id.ifEmpty { null })
                        .setIs_appointment(is_appointment.ifEmpty { null })
                        .setIs_cohabit(is_cohabit.ifEmpty { null })
                        .setEducation_id(education_id.ifEmpty { null })
                        .setJob_id(job_id.ifEmpty { null })
                        .setWages_id(wages_id.ifEmpty { null })
                        .setHometown_cityid(hometown_cityid.ifEmpty { null })
                        .setLive_id(live_id.ifEmpty { null })
                        .setIs_house(is_house.ifEmpty { null })
                        .setCar_id(car_id.ifEmpty { null })
                        .setCharacter_id(character_id.ifEmpty { null })
                        .setStature_id(stature_id.ifEmpty { null })
                )
            }

            1 -> {
                // 头像
                if (uploadedUrls.isEmpty()) {
                    return;
                }
                avatar = uploadedUrls[0];
                editAvatar(avatar)
            }
        }
    }

    // 保存资料
    private fun editInfo(api: EditInfoApi) {
        // The result is handled in EditInfoCallback, which is also reached from the back
        // button through the save click.
        EasyHttp.post(this)
            .api(api)
            .request(EditInfoCallback(this))
    }

    // 头像编辑
    private fun editAvatar(avatarUrl: String) {
        // EditAvatarCallback gets the URL so it can use it after the request.
        WaitDialog.show("")
        // WaitDialog is shown before the request and is not closed in this method.
        EasyHttp.post(this)
            .api(EditInfoApi().setAvatar(avatarUrl))
            .request(EditAvatarCallback(this, avatarUrl))
    }

    /**
     * This dialog cannot be cancelled, so only the buttons in NoRealPersonDialogBinder close it.
     */
    private fun showNoRealPersonDialog() {
        CustomDialog.build()
            .setMaskColor(Color.parseColor("#45000000"))
            .setCustomView(NoRealPersonDialogBinder(this))
            .setCancelable(false)
            .show()
    }

    // 接口请求
    // 编辑用户标签
    private fun editTag(tagBeanMutableList: List<OptionsApi.Bean.EnumTagBean>, api: EditTagApi) {
        // The copied tag list is passed so EditTagCallback can use the chosen names after the
        // request.
        EasyHttp.post(this)
            .api(api)
            .request(EditTagCallback(this, tagBeanMutableList))
    }
}
