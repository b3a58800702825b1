/*
 * First step of password setup. A completed otpInput entry is passed unchanged as the "pwd" extra
 * to TeenagersPwdConfirmActivity, which checks a second entry and does the saving, so nothing is
 * stored here.
 */
package com.galnera.application.ui.index4.setting.teenagers.password

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.BarUtils
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_teenagers_pwd_set.*

import org.jetbrains.anko.startActivity

class TeenagersPwdSetActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_teenagers_pwd_set

    override fun initAll() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(getMContext(), com.galnera.mylibrary.R.color.color_bg))
        BarUtils.setStatusBarLightMode(this, true)
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }
        otpInput.onInputFinishedListener { otpText ->
            startActivity<TeenagersPwdConfirmActivity>("pwd" to otpText)
        }
        otpInput.inputChangedListener { _, _ -> }
    }

    override fun processLogic() {
        //获取焦点弹出键盘
        otpInput.focusOtpInput()
    }

    /**
     * Clears the field and refocuses it on every return, for example after backing out of the
     * confirm screen, so the next entry starts empty.
     */
    override fun onResume() {
        super.onResume()
        otpInput.reset()
        otpInput.focusOtpInput()
    }


}
