/*
 * Shows a user profile, either the signed-in user's own or another user's picked by the "chatId"
 * extra, and wires up its actions. Each onResume calls getUserInfo, which chooses own or other
 * mode, toggles the matching controls and asks PersonalCenterViewModel to load the user. The
 * observer on userBean_2 then fills the header, badges, data grid (loadBaseData), voice intro
 * (loadPlayer), photo banner and moments grid. Actions go through the viewModel, and its result
 * listener with type 1 or 66 runs getUserInfo again so the screen redraws from fresh data. One
 * MediaPlayer and its CountDownTimer are shared across loads, stopped in onPause and released in
 * onDestroy.
 */
package com.galnera.application.ui.index4.personalcenter

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.draggable.library.extension.ImageViewerHelper
import com.freddy.silhouette.widget.button.SleTextButton
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.MineBean
import com.galnera.application.ui.index4.mydynamic.MyDynamicActivity
import com.galnera.application.ui.index4.mydynamic.UserDynamicActivity
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity
import com.galnera.application.ui.index4.personalcenter.dialog.DialogMoreAction
import com.galnera.application.ui.index4.personalcenter.edit.EditInfoActivity
import com.galnera.application.ui.index4.personalcenter.shouhu.ShouHuActivity2
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.MyUtils
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogStartCall
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import org.jetbrains.anko.startActivity
import java.net.URL

class PersonalCenterActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_personal_center
    }

    /**
     * Id of the profile being viewed, read from the intent in initAll. An empty value, or the
     * signed-in user's own id, puts the screen in own-profile mode in getUserInfo and in the
     * ll_dynamic click handler.
     */
    var chatId = ""
    private val viewModel by viewModels<PersonalCenterViewModel>()
    /**
     * Adapter for the moments thumbnails grid, created in initAll and filled from dongtai_image
     * each time userBean_2 changes.
     */
    private var adapter: PersonDynamicAdapter? = null
    /**
     * Adapter for the profile data grid, created in initAll and refilled by loadBaseData.
     */
    private var personDataAdapter: PersonDataAdapter? = null
    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // Pushes the top bar below the now transparent status bar: its height plus 4 px becomes
        // the top padding, so the bar's content does not sit under system icons.
        findViewById<LinearLayout>(R.id.ll_topbar).setPadding(
            0,
            BarUtils.getStatusBarHeight() + 4,
            0,
            0
        )
        val mintent = intent
        // A missing intent or extra falls back to an empty string, which getUserInfo treats the
        // same as viewing the own profile.
        chatId = mintent?.getStringExtra("chatId") ?: ""

        personDataAdapter = PersonDataAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(
            mContext, 3
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = personDataAdapter
        // Both grids start with a loading placeholder as the empty view, shown until data arrives
        // through the observer in processLogic.
        personDataAdapter?.setEmptyView(R.layout.layout_empty_loading);

        adapter = PersonDynamicAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerDynamic).layoutManager =
            GridLayoutManager(mContext, 3)
        // Spaces the three-column moments grid by 8 dp, converted to pixels for the current screen
        // density.
        findViewById<RecyclerView>(R.id.recyclerDynamic).addItemDecoration(
            GridSpacingItemDecoration(
                3, DensityUtil.dip2px(mContext, 8f), false
            )
        )
        findViewById<RecyclerView>(R.id.recyclerDynamic).adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading);
    }

    /**
     * Chooses the screen mode from chatId, starts the matching load on the viewModel, and sets
     * control visibility to match. Results arrive later through the userBean_2 observer, not as a
     * return value. It runs on every onResume and after viewModel results of type 1 and 66.
     */
    private fun getUserInfo() {
        when {
            // Own mode with no id: show the edit button and guard count, and hide the chat and
            // call bar, the other-user menu and the follow button.
            chatId.isEmpty() -> {
                viewModel.getMyUserInfo()

                findViewById<SleTextButton>(R.id.btn_edit_info).visibility = View.VISIBLE
                findViewById<SleLinearLayout>(R.id.ll_bottom_bar).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_other_user_top_right).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_heart2).visibility = View.GONE

                // INVISIBLE rather than GONE keeps the guard area's space in the layout while
                // hiding it in own mode.
                findViewById<LinearLayout>(R.id.ll_shou_hu).visibility = View.INVISIBLE
                findViewById<SleTextButton>(R.id.tv_shou_hu_num).visibility = View.VISIBLE
                // The observer later checks this label for "我的" to tell own mode from other mode,
                // so changing this text changes how the guard badge is shown.
                findViewById<TextView>(R.id.tv_dynamic_name).text = "我的动态"
            }

            // Opening the screen with one's own id is treated the same as no id; both branches set
            // identical views.
            MyApplication.getInstance().user_2.id == chatId -> {
                viewModel.getMyUserInfo()

                findViewById<SleTextButton>(R.id.btn_edit_info).visibility = View.VISIBLE
                findViewById<SleLinearLayout>(R.id.ll_bottom_bar).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_other_user_top_right).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_heart2).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_shou_hu).visibility = View.INVISIBLE
                findViewById<SleTextButton>(R.id.tv_shou_hu_num).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_dynamic_name).text = "我的动态"
            }

            else -> {
                viewModel.getOtherUserInfo(chatId)

                findViewById<SleTextButton>(R.id.btn_edit_info).visibility = View.GONE
                findViewById<SleLinearLayout>(R.id.ll_bottom_bar).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_other_user_top_right).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_heart2).visibility = View.VISIBLE

                findViewById<SleTextButton>(R.id.tv_shou_hu_num).visibility = View.GONE
                findViewById<TextView>(R.id.tv_dynamic_name).text = "Ta的动态"
            }
        }
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        // Follow toggle. If the user is already followed, a confirm dialog runs first, and only
        // status 1 from it calls follow with 0. Otherwise follow with 1 is sent at once.
        findViewById<LinearLayout>(R.id.ll_heart2).setOnClickListener {
            if (viewModel.userBean_2.value?.is_follow == 1) {
                val bean = DialogCommonBean();
                bean.btnTextL = "取消"
                bean.btnTextR = "确定"
                DialogCommon(mContext, "确定要取消喜欢吗？", "", bean) { status ->
                    if (status == 1) {
                        viewModel.follow(0, chatId, "", "")
                    }
                }.show()
            } else {
                MyApplication.getInstance().getUser_2()
                viewModel.follow(1, chatId, "", "")
            }
        }
        // Opens the more-actions sheet for this user (type 1). Its result callback does nothing
        // here.
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("type", 1)
            bundle.putSerializable("user_id", chatId)
            val dialog = DialogMoreAction.newInstance(bundle).setRequestResultListener(
                object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, `object`: Any?) {

                    }
                })
            dialog?.show(supportFragmentManager, "DialogMoreAction")
        }
        // The not-yet-guarded icon opens the become-guard dialog. The guarded panel below instead
        // opens ShouHuActivity2 for this id.
        findViewById<ImageView>(R.id.iv_shou_hu_n).setOnClickListener {
            showShouHuDialog()
        }
        findViewById<ConstraintLayout>(R.id.ll_shou_hu_y).setOnClickListener {
            startActivity<ShouHuActivity2>("type" to 0, "id" to chatId)
        }
        findViewById<SleTextButton>(R.id.btn_edit_info).setOnClickListener {
            startActivity<EditInfoActivity>("id" to "")
        }
        // Starts a chat with the viewed user. A nickname that is not loaded yet falls back to an
        // empty string.
        findViewById<LinearLayout>(R.id.ll_chat).setOnClickListener {
            val nickname = viewModel.userBean_2?.value?.nickname
            TUIUtils.startChat(chatId, nickname ?: "", 1)
        }
        // Voice call: DialogStartCall gets type 1 and the user id. A result of 1 asks the calling
        // service for an "audio" call to chatId, and any other result shows the low-balance
        // dialog.
        findViewById<LinearLayout>(R.id.ll_voice).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("type", 1)
            bundle.putSerializable("user_id", chatId)
            val dialog = DialogStartCall.newInstance(bundle).setRequestResultListener(
                object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, `object`: Any?) {
                        if (type == 1) {
                            val param = HashMap<String, Any>()
                            param["userIDs"] = arrayOf(chatId)
                            param["type"] = "audio"

                            TUICore.callService(
                                "TUICallingService",
                                "call",
                                param
                            )
                        } else {
                            showNoMoneyDialog()
                        }
                    }
                })
            dialog?.show(supportFragmentManager, "DialogStartCall")
        }
        // Video call: the same flow as voice, but the dialog gets type 2 and the calling service
        // request uses "video".
        findViewById<LinearLayout>(R.id.ll_video).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("type", 2)
            bundle.putSerializable("user_id", chatId)
            val dialog = DialogStartCall.newInstance(bundle).setRequestResultListener(
                object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, `object`: Any?) {
                        if (type == 1) {
                            val param = HashMap<String, Any>()
                            param["userIDs"] = arrayOf(chatId)
                            param["type"] = "video"
                            TUICore.callService(
                                "TUICallingService",
                                "call",
                                param
                            )
                        } else {
                            showNoMoneyDialog()
                        }
                    }
                })
            dialog?.show(supportFragmentManager, "DialogStartCall")
        }
        findViewById<SleTextButton>(R.id.btn_hello).setOnClickListener {
            viewModel.giveHelloGift(chatId)
        }

        // Own profile (empty chatId, or chatId equal to the signed-in user's id) opens
        // MyDynamicActivity. Any other user opens UserDynamicActivity with that id.
        findViewById<SleLinearLayout>(R.id.ll_dynamic).setOnClickListener {
            if (chatId.isNotEmpty() && !StringUtils.equals(
                    MyApplication.getInstance().getUser_2().id, chatId
                )
            ) {
                startActivity<UserDynamicActivity>("user_id" to chatId)
            } else {
                startActivity<MyDynamicActivity>()
            }
        }
        // Tapping any moments thumbnail acts as a tap on the moments header, so it opens the same
        // list instead of that item.
        adapter?.setOnItemClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            findViewById<SleLinearLayout>(R.id.ll_dynamic).performClick()
        }
    }

    override fun processLogic() {
        // The button label depends on the signed-in user's gender, not on the gender of the
        // profile being viewed.
        if (MyApplication.getInstance().getUser_2().gender == 1) {
            findViewById<SleTextButton>(R.id.btn_hello).text = "搭讪"
        } else {
            findViewById<SleTextButton>(R.id.btn_hello).text = "招呼"
        }
        // Runs each time the viewModel posts a user, so the whole profile is redrawn after every
        // load, including the reloads after follow or gift results.
        viewModel.userBean_2.observe(this) { userBean ->
            ImageLoader.loadHead(
                mContext, findViewById(R.id.riv), userBean?.avatar
            )
            findViewById<TextView>(R.id.tv_nickname).text = userBean.nickname
            findViewById<TextView>(R.id.tv_age1).text = userBean.age
            findViewById<TextView>(R.id.tv_age2).text = userBean.age

            // Missing or empty levels show as level zero, for example a null wealth_level gives
            // "财富Lv.0".
            var wealth = userBean.wealth_level
            if (wealth.isNullOrEmpty()) wealth = "Lv.0"
            findViewById<TextView>(R.id.tv_cai_fu).text = "财富$wealth"

            var charm = userBean.charm_level
            if (charm.isNullOrEmpty()) charm = "Lv.0"
            findViewById<TextView>(R.id.tv_mei_li).text = "魅力$charm"

            findViewById<TextView>(R.id.tv_bio).text =
                if (userBean.bio.isNullOrEmpty()) "这个人很懒，什么都没留下~"
                else userBean.bio

            // The phone badge gets the first icon only when mobile is non-null and empty. A null
            // or non-empty mobile gets the second icon.
            if (userBean.mobile != null && userBean.mobile.isEmpty()) {
                findViewById<ImageView>(R.id.iv_real_mobile2).setImageResource(R.mipmap.ge_ren_shou0)
            } else {
                findViewById<ImageView>(R.id.iv_real_mobile2).setImageResource(R.mipmap.xiao_ren_pic1)
            }

            // Identity and real-person badges each set two icons, one large and one small, from a
            // status of 1 versus anything else.
            if (userBean.idcard_status == 1) {
                findViewById<ImageView>(R.id.iv_real_name).setImageResource(R.mipmap.my_man_shi)
                findViewById<ImageView>(R.id.iv_real_name2).setImageResource(R.mipmap.xiao_ren_pic3)
            } else {
                findViewById<ImageView>(R.id.iv_real_name).setImageResource(R.mipmap.my_man_shi0)
                findViewById<ImageView>(R.id.iv_real_name2).setImageResource(R.mipmap.ge_ren_shi0)
            }
            if (userBean.real_status == 1) {
                findViewById<ImageView>(R.id.iv_real_person).setImageResource(R.mipmap.my_man_zhen)
                findViewById<ImageView>(R.id.iv_real_person2).setImageResource(R.mipmap.xiao_ren_pic2)
            } else {
                findViewById<ImageView>(R.id.iv_real_person).setImageResource(R.mipmap.my_man_zhen0)
                findViewById<ImageView>(R.id.iv_real_person2).setImageResource(R.mipmap.ge_ren_zhen0)
            }

            //在线状态
            if (userBean.is_active == 1) {
                findViewById<TextView>(R.id.tv_online_status).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.white
                        )
                    )
                }
                findViewById<TextView>(R.id.tv_online_status).text = "在线"
                findViewById<RoundedImageView>(R.id.iv_online_status).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_online_status).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.white
                        )
                    )
                }
                findViewById<TextView>(R.id.tv_online_status).text = "离线"
                findViewById<RoundedImageView>(R.id.iv_online_status).visibility = View.GONE
            }

            // A followed user gets a filled background, white text and the filled icon. Otherwise
            // the button gets an outlined background in the primary color.
            if (userBean.is_follow == 1) {
                findViewById<LinearLayout>(R.id.ll_heart2).setBackgroundResource(R.drawable.bg_r99_main)
                findViewById<ImageView>(R.id.iv_heart2).setImageResource(R.mipmap.xiao_xi1)
                findViewById<TextView>(R.id.tv_heart2).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            this@PersonalCenterActivity, R.color.white
                        )
                    )
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_heart2).setBackgroundResource(R.drawable.bg_r99_main_stroke)
                findViewById<ImageView>(R.id.iv_heart2).setImageResource(R.mipmap.xiao_nv_xi1)
                findViewById<TextView>(R.id.tv_heart2).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            this@PersonalCenterActivity, com.yanyue.kejicompany.R.color.colorPrimary
                        )
                    )
                }
            }
            // The guarded panel shows when the viewer already guards this user or when the screen
            // is in own mode, detected through the label getUserInfo set. Otherwise only the
            // become-guard icon shows.
            if (userBean.is_guard == 1
                || findViewById<TextView>(R.id.tv_dynamic_name).text.toString().contains("我的")
            ) {
                findViewById<ImageView>(R.id.iv_shou_hu_n).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.ll_shou_hu_y).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_shou_hu_n).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.ll_shou_hu_y).visibility = View.GONE
            }

            // For example, guard_num 3 gives "3人守护". Zero or a negative value gives "暂无守护".
            if (userBean.guard_num > 0) {
                findViewById<SleTextButton>(R.id.tv_shou_hu_num).text =
                    "${userBean.guard_num}人守护"
            } else {
                findViewById<SleTextButton>(R.id.tv_shou_hu_num).text = "暂无守护"
            }

            if (userBean.is_vip == 1) {
                findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
            }
            if (userBean.is_recommend == 1) {
                findViewById<ImageView>(R.id.iv_hot).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_hot).visibility = View.GONE
            }

            // Once a chat exists (is_chat 1), the hello/greet button is hidden.
            if (userBean.is_chat == 1) {
                findViewById<LinearLayout>(R.id.ll_hello).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_hello).visibility = View.VISIBLE
            }

            // Gender 1 shows the male badge and the wealth level, and any other value shows the
            // female badge and the charm level. loadBaseData splits its rows the same way.
            if (userBean.gender == 1) {
                findViewById<SleLinearLayout>(R.id.ll_man).visibility = View.VISIBLE
                findViewById<SleLinearLayout>(R.id.ll_women).visibility = View.GONE
                findViewById<SleLinearLayout>(R.id.ll_cai_fu).visibility = View.VISIBLE
                findViewById<SleLinearLayout>(R.id.ll_mei_li).visibility = View.GONE
            } else {
                findViewById<SleLinearLayout>(R.id.ll_man).visibility = View.GONE
                findViewById<SleLinearLayout>(R.id.ll_women).visibility = View.VISIBLE
                findViewById<SleLinearLayout>(R.id.ll_cai_fu).visibility = View.GONE
                findViewById<SleLinearLayout>(R.id.ll_mei_li).visibility = View.VISIBLE
            }
            loadBaseData(userBean)
            loadPlayer(userBean.audio_bio)

            // A null avatar or photo list becomes an empty string before it reaches loadBanner.
            loadBanner(userBean.avatar ?: "", userBean.photo_images ?: "")

            // With no moment images the grid is hidden and given an empty list, so thumbnails from
            // an earlier load do not stay.
            if (userBean.dongtai_image == null || userBean.dongtai_image.size == 0) {
                findViewById<RecyclerView>(R.id.recyclerDynamic).visibility = View.GONE
                adapter?.setNewInstance(ArrayList())
            } else {
                findViewById<RecyclerView>(R.id.recyclerDynamic).visibility = View.VISIBLE
                adapter?.setNewInstance(userBean.dongtai_image)
            }
        }
        // Results from viewModel actions. Type 1 reloads the profile. Type 66 reloads and treats
        // the payload's string form as an animation URL, where a null payload gives an empty
        // string. Other types are ignored.
        viewModel.setRequestSucceedListener { type, `object` ->
            when (type) {
                1 -> getUserInfo()

                // a gift was sent: refresh and play its animation
                66 -> {
                    getUserInfo()
                    val result = `object`?.toString() ?: ""
                    showSVGA(result)
                }
            }
        }
    }


    /**
     * Builds the rows of the profile data grid in a fixed order and replaces the adapter's list.
     * ID, gender, date preference and house rows always appear. Text fields appear only when
     * non-empty. For example, a gender 2 user with only height "170" gets ID, 身高 170, 性别 女, 接受约会,
     * 是否购房.
     */
    private fun loadBaseData(userBean: UserBean) {
        val mutableListOf = mutableListOf<MineBean>()
        mutableListOf.add(
            MineBean().load2(
                "ID", userBean.username
            )
        )
        if (!userBean.height.isNullOrEmpty()) mutableListOf.add(
            MineBean().load2(
                "身高", "${userBean.height}"
            )
        )
        if (!userBean.wages.isNullOrEmpty()) mutableListOf.add(
            MineBean().load2(
                "月收入", "${userBean.wages}"
            )
        )
        if (!userBean.age.isNullOrEmpty()) mutableListOf.add(
            MineBean().load2(
                "年龄", "${userBean.age}"
            )
        )
        if (userBean.gender == 1) mutableListOf.add(
            MineBean().load2(
                "性别", "男"
            )
        )
        else mutableListOf.add(
            MineBean().load2(
                "性别", "女"
            )
        )
        if (!userBean.marital.isNullOrEmpty()) mutableListOf.add(
            MineBean().load2(
                "情感状态", "${userBean.marital}"
            )
        )
        if (!userBean.weight.isNullOrEmpty()) mutableListOf.add(
            MineBean().load2(
                "体重", "${userBean.weight}"
            )
        )
        // Gender 1 adds personality and figure rows, and any other gender adds chest and waist
        // rows, each only when that field is non-empty.
        if (userBean.gender == 1) {
            if (!userBean.character.isNullOrEmpty())
                mutableListOf.add(
                    MineBean().load2(
                        "性格", "${userBean.character}"
                    )
                )
            if (!userBean.stature.isNullOrEmpty())
                mutableListOf.add(
                    MineBean().load2(
                        "身材", "${userBean.stature}"
                    )
                )
        } else {
            if (!userBean.chest.isNullOrEmpty())
                mutableListOf.add(
                    MineBean().load2(
                        "胸型", "${userBean.chest}"
                    )
                )
            if (!userBean.waist.isNullOrEmpty())
                mutableListOf.add(
                    MineBean().load2(
                        "腰围", "${userBean.waist}"
                    )
                )
        }

        // Flag fields always give a row: 1 maps to the yes text, and any other value, including 0,
        // maps to the no text.
        if (userBean.is_appointment == 1) mutableListOf.add(
            MineBean().load2(
                "接受约会", "接受"
            )
        )
        else mutableListOf.add(
            MineBean().load2(
                "接受约会", "不接受"
            )
        )
        if (!userBean.live.isNullOrEmpty()) mutableListOf.add(
            MineBean().load2(
                "居住情况", "${userBean.live}"
            )
        )
        if (userBean.is_house == 1) mutableListOf.add(
            MineBean().load2(
                "是否购房", "已购房"
            )
        )
        else mutableListOf.add(
            MineBean().load2(
                "是否购房", "未购房"
            )
        )
        if (!userBean.car.isNullOrEmpty()) mutableListOf.add(
            MineBean().load2(
                "是否购车", "${userBean.car}"
            )
        )
        if (!userBean.constellation.isNullOrEmpty()) mutableListOf.add(
            MineBean().load2(
                "星座", "${userBean.constellation}"
            )
        )
        if (!userBean.hometown_city.isNullOrEmpty()) mutableListOf.add(
            MineBean().load2(
                "城市", "${userBean.hometown_city}"
            )
        )

        personDataAdapter?.setList(mutableListOf)
    }

    /**
     * Downloads an SVGA animation from the URL and plays it in animationView when parsing
     * completes. A URL string that cannot be parsed throws in the URL constructor, and the catch
     * absorbs it, so nothing plays and the screen stays usable. A parse failure reported through
     * onError also leaves the view unchanged.
     */
    private fun showSVGA(url: String) {
        val parser = SVGAParser(mContext)
        try {
            parser.decodeFromURL(
                URL(url), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        findViewById<SVGAImageView>(R.id.animationView).setVideoItem(videoItem)
                        findViewById<SVGAImageView>(R.id.animationView).startAnimation()
                    }

                    override fun onError() {
                    }
                }
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the become-guard dialog over a translucent dark mask. Only the OK button calls
     * becomeShouHu for chatId. Cancel, OK and close all dismiss the dialog.
     */
    private fun showShouHuDialog() {
        val maskColor = Color.parseColor("#45000000")
        CustomDialog.build().setMaskColor(maskColor)
            .setCustomView(object : OnBindView<CustomDialog>(R.layout.dialog_become_shou_hu) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    val btn_cancel: SleTextButton? = v?.findViewById(com.yanyue.kejicompany.R.id.tv_cancel)
                    val btn_ok: SleTextButton? = v?.findViewById(com.yanyue.kejicompany.R.id.tv_ok)
                    val iv_close: ImageView? = v?.findViewById(com.yanyue.kejicompany.R.id.iv_close)
                    btn_cancel?.setOnClickListener {
                        dialog?.dismiss()
                    }
                    btn_ok?.setOnClickListener {
                        viewModel.becomeShouHu(chatId)
                        dialog?.dismiss()
                    }
                    iv_close?.setOnClickListener {
                        dialog?.dismiss()
                    }
                }
            }).show()
    }

    /**
     * Builds the banner list with the avatar first, then the photos that MyUtils.stringToList
     * returns. The same list feeds the full-screen viewer, so banner position N opens image N, and
     * position 0 is the avatar.
     */
    private fun loadBanner(avatar: String, photo_images: String?) {
        val list = ArrayList<String>()
        list.add(avatar)
        val list1: List<String> = MyUtils.stringToList(photo_images)
        list.addAll(list1)
        val banner: Banner<String, ImageAdapter> = findViewById(R.id.banner)
        val imageAdapter = ImageAdapter(list, 20f)
        // Ties the banner's autoplay to this activity's lifecycle. This runs again on every
        // profile reload, together with a fresh adapter.
        banner.addBannerLifecycleObserver(this)
        banner.setBannerRound(20f)
        banner.indicator = CircleIndicator(mContext)
        banner.setAdapter(imageAdapter)
        imageAdapter.setOnBannerListener { data, position ->
            ImageViewerHelper.showImages(mContext, list, position)
        }
    }

    /**
     * One player for the whole activity, reused across reloads via reset and freed in onDestroy.
     * The timer is rebuilt each time the player finishes preparing.
     */
    private val player = MediaPlayer()
    private var timer: CountDownTimer? = null
    /**
     * Loads the voice intro and binds the play/stop toggle. An empty value hides the play control.
     * A URL is prepared in the background, and only after onPrepared can playback start.
     */
    private fun loadPlayer(audio_bio: String) {

        if (audio_bio.isNotEmpty()) {

            // These locals are captured by the listeners set below, so each reload gets its own
            // copy, and the new listeners replace the old ones on the shared player.
            var hasData = false
            var duration = 0
            // reset returns the player to idle, which setDataSource requires when the player was
            // already prepared or playing from an earlier load.
            player.reset()
            player.setDataSource(audio_bio)
            player.prepareAsync()
            player.setOnPreparedListener { mp ->
                hasData = true
                duration = player.duration
                // Shows the length in whole seconds, truncated. For example, 15400 ms shows as
                // "15'".
                findViewById<TextView>(R.id.tv_play_seconds).text = "${duration / 1000}'"

                // A countdown over the clip length ticking each second. Because onPrepared runs
                // again after each stop and prepareAsync, a new timer replaces this one before the
                // next play.
                timer = object : CountDownTimer(
                    player.duration.toLong(), 1000
                ) {
                    // The label counts down the time left, for example 9500 ms left shows "9'".
                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<TextView>(R.id.tv_play_seconds)?.text =
                            "${(millisUntilFinished / 1000).toInt()}'"
                    }

                    // When the countdown ends, the label returns to the full length.
                    override fun onFinish() {
                        try {
                            findViewById<TextView>(R.id.tv_play_seconds)?.text =
                                "${duration / 1000}'"
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            player.setOnCompletionListener {
            }

            player.setOnTimedTextListener { mp, text ->
                LogUtils.eTag("orange", "player -  $text")
            }

            player.setOnErrorListener { mp, what, extra ->
                false
            }

            // Tapping while playing stops playback, cancels the timer and resets the label. It
            // also prepares again, because a stopped MediaPlayer cannot start until it is
            // prepared. Tapping while stopped plays only once hasData shows preparation has
            // finished.
            findViewById<SleLinearLayout>(R.id.ll_play)?.setOnClickListener {
                if (player.isPlaying) {
                    player.stop()
                    player.prepareAsync()
                    timer?.cancel()
                    findViewById<TextView>(R.id.tv_play_seconds)?.text = "${duration / 1000}S"
                } else if (hasData) {
                    player.start()
                    timer?.start()
                }
            }
            findViewById<SleLinearLayout>(R.id.ll_play)?.visibility = View.VISIBLE
        } else {
            findViewById<SleLinearLayout>(R.id.ll_play).visibility = View.GONE
        }
    }

    private fun loadTag(mutableList: List<UserBean.TagBean>) {
    }

    private fun loadHobby(mutableList: List<UserBean.HobbyBean>) {
    }

    /**
     * Shows the low-balance dialog (type 1). A result of 1 opens the wallet screen, and any other
     * result just closes the dialog.
     */
    fun showNoMoneyDialog() {
        val bundle = Bundle()
        bundle.putInt("type", 1)
        val dialog =
            DialogNoMoney.newInstance(bundle)
                .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, `object`: Any?) {
                        if (type == 1) {
                            startActivity<MyMoneyActivity>()
                        }
                    }
                })
        dialog.show(supportFragmentManager, "DialogNoMoney")
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the profile after returning from edit, guard or
        // moments screens.
        getUserInfo()
    }

    override fun onPause() {
        super.onPause()
        // Stops any playing voice intro and cancels its countdown when the screen leaves the
        // foreground.
        player.stop()
        timer?.cancel()
    }

    override fun onDestroy() {
        // Frees the player's native resources. The player must not be used after this, so the
        // timer is cancelled as well.
        player.release()
        timer?.cancel()
        super.onDestroy()
    }
}
