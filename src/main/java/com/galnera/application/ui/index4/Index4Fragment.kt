/*
 * Builds the profile tab. It fills a header from a user bean, shows a menu in a RecyclerView that
 * depends on gender, and opens other screens on taps. Data comes from Index4ViewModel: onResume
 * asks it to reload the user and the support list. The data observer set up in processLogic then
 * redraws the header and rebuilds the menu on each emission, and menu taps read the latest support
 * list straight from the view model. An invite-code CustomDialog is built once in initAll and only
 * shown from the menu; a successful submit reloads the user data.
 */
package com.galnera.application.ui.index4

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index0.viewme.ViewMeActivity
import com.galnera.application.ui.index4.authenticationcenter.AuthenticationCenterActivity
import com.galnera.application.ui.index4.dailydata.DailyDataActivity
import com.galnera.application.ui.index4.invite.InviteActivity2
import com.galnera.application.ui.index4.like.LikeMeActivity
import com.galnera.application.ui.index4.like.MyLikeActivity
import com.galnera.application.ui.index4.mydynamic.MyDynamicActivity
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.personalcenter.edit.EditInfoActivity
import com.galnera.application.ui.index4.personalcenter.edit.api.InviteCodeApi
import com.galnera.application.ui.index4.personalcenter.shouhu.ShouHuActivity2
import com.galnera.application.ui.index4.setting.SettingActivity
import com.galnera.application.ui.index4.setting.help.KeFuListApi
import com.galnera.application.ui.index4.setting.zhuanqian.ZhuanQianActivity
import com.galnera.application.ui.index4.task.TaskActivity
import com.galnera.application.ui.index4.vip.VipActivity
import com.galnera.application.ui.index4.withdrawal.WithdrawalActivity
import com.galnera.application.ui.index4.zh.ZhSettingActivity
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.utils.ImageLoader
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.OnBindView
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.tencent.qcloud.tuicore.TUICore
import org.jetbrains.anko.support.v4.startActivity
import java.util.Random

/**
 * Screen logic lives in the overridden hooks initAll, setListener and processLogic, plus onResume,
 * which reloads data each time the fragment returns to the foreground.
 */
class Index4Fragment : BaseFragment() {
    companion object {
        /**
         * Passes the bundle through unchanged; its optional "type" int is the only key read back,
         * in initAll.
         */
        fun newInstance(args: Bundle?): Index4Fragment {
            val fragment = Index4Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Replaced by a new instance on every user-data emission in initMenu, so the click listener
     * and items always belong to the latest one.
     */
    private var adapter: MineAdapter? = null

    /**
     * Scoped to this fragment by viewModels(), so the data and support-list LiveData outlive
     * configuration changes.
     */
    private val viewModel by viewModels<Index4ViewModel>()

    /**
     * Built once in initICDialog and reused by showInviteCodeDialog; while it is still null, the
     * menu tap does nothing.
     */
    private var inviteCodeDialog: CustomDialog? = null

    /**
     * Defaults to 1; initAll overwrites it from arguments, and Bundle.getInt yields 0 when the key
     * is absent, so a bundle without "type" sets it to 0.
     */
    private var type = 1

    override fun initAll() {
        // Pushes the top bar below the status bar: setPadding takes pixels, so a 72 px status bar
        // gives a top padding of 76 px.
        view?.findViewById<LinearLayout>(R.id.ll_topbar)
            ?.setPadding(0, BarUtils.getStatusBarHeight() + 4, 0, 0)
        // Skipped entirely when no arguments were passed, keeping the default.
        arguments?.getInt("type")?.let { type = it }
        initICDialog()
    }

    override fun setListener() {
        view?.findViewById<LinearLayout>(R.id.ll_personal_center)?.setOnClickListener {
            startActivity<PersonalCenterActivity>("chatId" to "")
        }

        view?.findViewById<TextView>(R.id.tv_edit_info)?.setOnClickListener {
            startActivity<EditInfoActivity>("id" to "")
        }

        view?.findViewById<LinearLayout>(R.id.ll_focus)?.setOnClickListener {
            startActivity<MyLikeActivity>()
        }

        view?.findViewById<LinearLayout>(R.id.ll_fans)?.setOnClickListener {
            startActivity<LikeMeActivity>()
        }

        view?.findViewById<LinearLayout>(R.id.ll_view_me)?.setOnClickListener {
            startActivity<ViewMeActivity>()
        }

        // Both the VIP panel and btn_vip open VipActivity; only the button's label changes with
        // VIP status in processLogic.
        view?.findViewById<ConstraintLayout>(R.id.ll_vip)?.setOnClickListener {
            startActivity<VipActivity>()
        }

        view?.findViewById<LinearLayout>(R.id.ll_invite)?.setOnClickListener {
            startActivity<InviteActivity2>()
        }
        view?.findViewById<TextView>(R.id.btn_vip)?.setOnClickListener {
            startActivity<VipActivity>()
        }
        view?.findViewById<ConstraintLayout>(R.id.ll_daily_task)?.setOnClickListener {
            startActivity<TaskActivity>()
        }

        view?.findViewById<TextView>(R.id.ll_my_dynamic)?.setOnClickListener {
            startActivity<MyDynamicActivity>()
        }

        view?.findViewById<ConstraintLayout>(R.id.ll_wallet)?.setOnClickListener {
            startActivity<WithdrawalActivity>()
        }

        view?.findViewById<TextView>(R.id.ll_wdrz)?.setOnClickListener {
            startActivity<AuthenticationCenterActivity>()
        }

        view?.findViewById<TextView>(R.id.ll_my_money)?.setOnClickListener {
            startActivity<MyMoneyActivity>()
        }

        // Starts a TUICalling video call to the "beauty" user ID
        view?.findViewById<TextView>(R.id.ll_mei_yan_set)?.setOnClickListener {
            // apply fills the map inside the block, so it already holds userIDs, an array with one
            // id, and type before callService receives it as its parameters.
            HashMap<String, Any>().apply {
                this["userIDs"] = arrayOf("beauty")
                this["type"] = "video"
                TUICore.callService(
                    "TUICallingService",
                    "call", this
                )
            }
        }
    }

    /**
     * Builds the dialog but does not show it; the confirm and close controls are wired in onBind,
     * when the dialog binds dialog_invite_code.
     */
    private fun initICDialog() {
        // The mask #45000000 is ARGB black with alpha 0x45, about 27% opacity, dimming the
        // fragment behind the dialog.
        inviteCodeDialog =
            CustomDialog.build()
                .setMaskColor(Color.parseColor("#45000000"))
                .setCustomView(object : OnBindView<CustomDialog?>(R.layout.dialog_invite_code) {
                    override fun onBind(dialog: CustomDialog?, v: View?) {
                        val text = v?.findViewById<EditText>(com.yanyue.kejicompany.R.id.et_invite_code)
                        val view = v?.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_ok)
                        view?.setOnClickListener {
                            // Only an empty string is rejected; the text is not trimmed, so a code
                            // made of spaces passes this check and is sent.
                            val trim = text?.text.toString()
                            if (trim.isEmpty()) {
                                PopNotification.show("请输入邀请码")
                            } else {
                                // The request re-reads the field rather than using trim, which
                                // holds the same text at this point.
                                EasyHttp.post(this@Index4Fragment)
                                    .api(
                                        InviteCodeApi().setParameters(
                                            text?.text.toString()
                                        )
                                    )
                                    .request(object : OnHttpListener<Any?> {
                                        // On success the keyboard is hidden, the dialog closed and
                                        // the user reloaded; if the reloaded bean has a non-empty
                                        // intro_uid_code, the rebuilt menu no longer lists "填邀请码".
                                        override fun onSucceed(result: Any?) {
                                            if (text != null) {
                                                KeyboardUtils.hideSoftInput(activity)
                                            }
                                            dialog?.dismiss()
                                            viewModel.requestData()
                                        }

                                        // On failure the dialog stays open and the exception
                                        // message is shown as a tip.
                                        override fun onFail(e: Exception?) {
                                            PopTip.show(e?.message)
                                        }
                                    })
                            }
                        }
                        // hideSoftInput is only called when the EditText was found; the dialog is
                        // dismissed either way.
                        v?.findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_close)?.setOnClickListener {
                            if (text != null) {
                                KeyboardUtils.hideSoftInput(activity)
                            }
                            dialog?.dismiss()
                        }
                    }
                })
    }

    override fun processLogic() {

        // Shows the cached nickname at once from MyApplication's user bean; the data observer
        // below overwrites it when the view model emits.
        view?.findViewById<TextView>(R.id.tv_nickname)?.text =
            MyApplication.getInstance().getUserBean().nickname
        viewModel.apply {
            // No work is done here. The support list is read on demand from
            // `getKeFuList().value` when "在线客服" is tapped.
            getKeFuList().observe(this@Index4Fragment) {

            }
            // Runs on every emission, including the reload triggered by each onResume, and
            // rebuilds the whole menu before refreshing the header.
            data.observe(this@Index4Fragment) { bean: UserBean ->
                initMenu(bean)
                view?.findViewById<RoundedImageView>(R.id.riv)
                    ?.let { ImageLoader.loadHead(mContext, it, bean.avatar) }
                view?.findViewById<TextView>(R.id.tv_nickname)?.text = bean.nickname
                view?.findViewById<TextView>(R.id.tv_id)?.text = "ID：" + bean.username
                view?.findViewById<TextView>(R.id.tv_follows)?.text = bean.follow_num.toString()
                view?.findViewById<TextView>(R.id.tv_fans)?.text = bean.fans_num.toString()
                view?.findViewById<TextView>(R.id.tv_view_me)?.text = bean.visit_num.toString()
                // Null or empty levels fall back to Lv.0, so a missing wealth_level renders as
                // "财富Lv.0"; otherwise the server string is appended as is.
                view?.findViewById<TextView>(R.id.tv_cai_fu)?.text =
                    "财富" + (if (bean.wealth_level.isNullOrEmpty()) "Lv.0" else bean.wealth_level)
                view?.findViewById<TextView>(R.id.tv_mei_li)?.text =
                    "魅力" + (if (bean.charm_level.isNullOrEmpty()) "Lv.0" else bean.charm_level)

                // Only gender 1 takes the first branch; any other value, including 0, takes the
                // else branch. The same test picks the menu in initMenu.
                if (bean.gender == 1) {
                    //男
                    view?.findViewById<View>(R.id.ll_cai_fu)?.visibility = View.VISIBLE
                    view?.findViewById<View>(R.id.ll_mei_li)?.visibility = View.GONE
                } else {
                    //女
                    view?.findViewById<View>(R.id.ll_cai_fu)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.ll_mei_li)?.visibility = View.VISIBLE
                }

                val infoCompletion = bean.info_completion
                infoCompletion

                // Each badge has two icons: status 1 selects the first, and any other value
                // selects the one whose name ends in 0.
                if (bean.idcard_status == 1) {
                    view?.findViewById<ImageView>(R.id.iv_real_name)
                        ?.setImageResource(R.mipmap.my_man_shi)
                } else {
                    view?.findViewById<ImageView>(R.id.iv_real_name)
                        ?.setImageResource(R.mipmap.my_man_shi0)
                }
                if (bean.real_status == 1) {
                    view?.findViewById<ImageView>(R.id.iv_real_person)
                        ?.setImageResource(R.mipmap.my_man_zhen)
                } else {
                    view?.findViewById<ImageView>(R.id.iv_real_person)
                        ?.setImageResource(R.mipmap.my_man_zhen0)
                }

                // is_vip 1 shows the badge and sets the first label; any other value hides the
                // badge and sets the second.
                if (bean.is_vip == 1) {
                    view?.findViewById<ImageView>(R.id.iv_vip)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.btn_vip)?.text = "查看特权"
                } else {
                    view?.findViewById<ImageView>(R.id.iv_vip)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.btn_vip)?.text = "立即开通"
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes both LiveData sources whenever the fragment comes
        // back to the front, which re-runs the data observer and rebuilds the menu.
        viewModel.requestData()
        viewModel.requestKeFuList()
    }

    /**
     * Creates a fresh adapter and attaches it on each call; the loading empty view shows only
     * while the list is empty, and setNewInstance fills it right after.
     */
    private fun initMenu(bean: UserBean) {
        adapter = MineAdapter(mutableListOf())
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(mContext)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading)

        if (bean.gender == 1) {
            initMenuMan(bean)
        } else {
            initMenuWomen(bean)
        }

        // Dispatches on the item's title string, so these titles must match those set in
        // initMenuMan and initMenuWomen exactly; a title with no branch does nothing.
        adapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, i: Int ->
            when (adapter?.getItem(i)?.title) {
                "收费设置" -> {
                    startActivity<ZhuanQianActivity>()
                }
                "每日数据" -> {
                    startActivity<DailyDataActivity>()
                }
                "我的守护" -> {
                    // Uses the id from MyApplication's cached user bean, not the bean just passed
                    // to initMenu.
                    startActivity<ShouHuActivity2>(
                        "id" to MyApplication.getInstance().userBean.id
                    )
                }
                "我的认证" -> {
                    startActivity<AuthenticationCenterActivity>()
                }

                "填邀请码" -> {
                    showInviteCodeDialog()
                }
                "设置" -> {
                    startActivity<SettingActivity>()
                }
                "在线客服" -> {
                    // Reads the current LiveData value without waiting; a null value counts as
                    // size 0 and shows the tip.
                    val value = viewModel.getKeFuList().value
                    if ((value?.size ?: 0) > 0) {
                        // Picks one entry uniformly: with three entries nextInt(3) returns 0, 1 or
                        // 2. A null id becomes "0" and a null nickname an empty string.
                        val element: KeFuListApi.Bean? = value?.get((Random().nextInt(value.size)))
                        TUIUtils.startChat(
                            (element?.id ?: 0).toString(),
                            element?.nickname.orEmpty(),
                            1
                        )
                    } else {
                        PopTip.show("暂无在线客服")
                    }
                }
                "招呼设置" -> {
                    startActivity<ZhSettingActivity>()
                }
            }
        }
    }

    /**
     * Builds the menu for gender 1: 我的守护, then 填邀请码 only when intro_uid_code is null or empty,
     * then 在线客服 and 设置, giving 3 or 4 items.
     */
    private fun initMenuMan(bean: UserBean) {
        val list = mutableListOf<MineBean>()

        val bean8 = MineBean()
        bean8.load2("我的守护", R.mipmap.my_nv_qi1)
        bean8.content = "守护爱的人"
        list.add(bean8)

        if (bean.intro_uid_code.isNullOrEmpty()) {
            val bean9 = MineBean()
            bean9.load2("填邀请码", R.mipmap.my_nv_qi5)
            list.add(bean9)
        }

        val bean10 = MineBean()
        bean10.load2("在线客服", R.mipmap.my_nv_qi6)
        list.add(bean10)

        val bean11 = MineBean()
        bean11.load2("设置", R.mipmap.my_nv_qi7)
        list.add(bean11)

        // Hands the built list to the adapter, replacing the empty list it was created with.
        adapter?.setNewInstance(list)
    }

    /**
     * Builds the menu for any other gender: 我的守护, 招呼设置, 收费设置, 每日数据, the conditional 填邀请码, 在线客服 and
     * 设置, giving 6 or 7 items in that order.
     */
    private fun initMenuWomen(bean: UserBean) {
        val list = mutableListOf<MineBean>()
        val bean1 = MineBean()
        bean1.load2("我的守护", R.mipmap.my_nv_qi1)
        bean1.content = "守护爱的人"
        list.add(bean1)

        val bean2 = MineBean()
        bean2.load2("招呼设置", R.mipmap.my_nv_qi2)
        list.add(bean2)

        val bean3 = MineBean()
        bean3.load2("收费设置", R.mipmap.my_nv_qi3)
        list.add(bean3)

        val bean4 = MineBean()
        bean4.load2("每日数据", R.mipmap.my_nv_qi4)
        list.add(bean4)

        if (bean.intro_uid_code.isNullOrEmpty()) {
            val bean7 = MineBean()
            bean7.load2("填邀请码", R.mipmap.my_nv_qi5)
            list.add(bean7)
        }

        val bean8 = MineBean()
        bean8.load2("在线客服", R.mipmap.my_nv_qi6)
        list.add(bean8)

        val bean9 = MineBean()
        bean9.load2("设置", R.mipmap.my_nv_qi7)
        list.add(bean9)

        adapter?.setNewInstance(list)
    }

    private fun showInviteCodeDialog() {
        // Does nothing if initICDialog has not run yet.
        inviteCodeDialog?.let {
            it.show()
        }
    }

    /**
     * Every id looked up above is searched in this layout; a missing one makes findViewById return
     * null, and the safe calls then skip that step.
     */
    override fun getLayoutRes() = R.layout.fragment_index4
}
