/*
 * Invite-code screen. It gives the status bar a white, light-mode look, pads the top bar below it,
 * and builds a two-tab ViewPager2 of invite fragments. The copy button puts the displayed code on
 * the clipboard and shows a tip. The invite image opens a share dialog. The code text is filled in
 * from the ViewModel's userBean_2 observer in processLogic. The tab setup needs tab_layout and
 * view_pager2, which initAll assigns just before calling initTabView.
 */
package com.galnera.application.ui.index4.invite

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.crimson.library.tab.AdvancedTabLayout
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.index4.invite.dialog.DialogShare
import com.galnera.application.ui.index4.invite.income.InviteFragment
import com.galnera.application.ui.index4.invite.my.MyInviteFragment
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.kongzue.dialogx.dialogs.PopTip

/**
 * 邀请码
 */
class InviteActivity : BaseActivity() {

    /**
     * This ViewModel is scoped to the activity, and its userBean_2 supplies introcode for the code
     * view.
     */
    private val viewModel by viewModels<InviteViewModel>()

    /**
     * These are lateinit and only assigned in initAll, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tab_layout: AdvancedTabLayout
    private lateinit var view_pager2: ViewPager2

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        // The top padding is the status bar height plus 4 px, so a 72 px status bar gives 76 px of
        // padding and pushes the bar's content below it.
        findViewById<LinearLayout>(R.id.ll_topbar).setPadding(0, BarUtils.getStatusBarHeight() + 4, 0, 0)
        tab_layout = findViewById(com.yanyue.kejicompany.R.id.tab_layout)
        view_pager2 = findViewById(com.yanyue.kejicompany.R.id.view_pager2)
        initTabView()
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<SleTextButton>(R.id.btn_copy).setOnClickListener {
            // This copies whatever the view shows at tap time, so before the observer runs it
            // copies the layout's initial text.
            ClipboardUtils.copyText(findViewById<TextView>(R.id.tv_invite_code).text.toString())
            PopTip.show("已复制").iconSuccess()
        }
        findViewById<ImageView>(R.id.iv_invite).setOnClickListener {
            showShareDialog()
        }
    }

    override fun processLogic() {
        viewModel.userBean_2.observe(this) {
            // Each emission overwrites the shown code with the latest introcode.
            findViewById<TextView>(R.id.tv_invite_code).text = it.introcode
        }
        viewModel.setRequestSucceedListener { _, _ ->
        }
    }

    private fun showShareDialog() {
        val bundle = Bundle()
        bundle.putInt("type", 1)
        // The dialog gets type 1 in its arguments. The result listener is empty, so nothing here
        // reacts to share results.
        DialogShare
            .newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                }
            })
            ?.show(supportFragmentManager, "showShareDialog")
    }

    private fun initTabView() {
        // fragments and tabs are matched by index. Tab 0, "邀请收益", maps to InviteFragment with type
        // 1, and tab 1, "我的邀请", maps to MyInviteFragment with type 2.
        val fragments = arrayListOf<Fragment>()
        val tabs = listOf("邀请收益", "我的邀请")

        val bundle = Bundle()
        bundle.putInt("type", 1)
        fragments.add(InviteFragment.newInstance(bundle))

        val bundle2 = Bundle()
        bundle2.putInt("type", 2)
        fragments.add(MyInviteFragment.newInstance(bundle2))

        tab_layout.setViewPager2(view_pager2, this, fragments, tabs)
        // 注册ViewPager2的选中、滑动和状态监听
        tab_layout.setViewPage2ScrollListener(
            { position ->
                Log.w(TAG, "select -> ${position}")
            }, { position, positionOffset, positionOffsetPixels ->
                Log.w(
                    TAG,
                    "sroll : position-> ${position}  positionOffset -> ${positionOffset}  positionOffsetPixels->${positionOffsetPixels}"
                )
            }) { state ->
            Log.w(TAG, "state -> ${state}")
        }
        //ViewPager2的Item缓存数，建议跟fragment的数量对应
        tab_layout.setViewPager2ItemCacheSize(fragments.size)
    }

    /**
     * BaseActivity inflates this layout, so every findViewById above depends on ids that exist in
     * activity_invite.
     */
    override fun getLayoutRes(): Int = R.layout.activity_invite
}
