/*
 * Entry screen for teenagers mode, driven by the status stored in MyApplication. The one button
 * leads to TeenagersCloseActivity when the mode is on, or starts password setup in
 * TeenagersPwdSetActivity when it is off. The labels are set in onResume rather than initAll, so
 * they show the current state after returning from either flow.
 */
package com.galnera.application.ui.index4.setting.teenagers

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.setting.teenagers.password.TeenagersPwdSetActivity
import com.galnera.mylibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_teenagers.*

import org.jetbrains.anko.startActivity

class TeenagersActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_teenagers
    override fun processLogic() {
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "青少年模式"
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }
        btn_submit.setOnClickListener {
            // The status is read when the button is clicked, so the choice follows whatever the
            // previous screen last stored.
            if (MyApplication.getInstance().getTeenagersModeStatus()) {
                startActivity<TeenagersCloseActivity>()
            } else {
                startActivity<com.galnera.application.ui.index4.setting.teenagers.password.TeenagersPwdSetActivity>()
            }
        }
    }

    /**
     * Both the status text and the button text come from the same check, so they always describe
     * the same state.
     */
    override fun onResume() {
        super.onResume()
        if (MyApplication.getInstance().getTeenagersModeStatus()) {
            tv_teenagers_status.text = "青少年模式已开启"
            btn_submit.text = "关闭青少年模式"
        } else {
            tv_teenagers_status.text = "青少年模式未开启"
            btn_submit.text = "开启青少年模式"
        }
    }


}
