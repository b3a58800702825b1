/*
 * Second step of password setup. It compares a fresh otpInput entry with the "pwd" extra passed on
 * by TeenagersPwdSetActivity. When they match, teenagers mode is switched on and the password is
 * saved in MyApplication, the whole stack is cleared and TeenagersActivity is reopened. When they
 * differ, the field is reset with a toast so the user can retype.
 */
package com.galnera.application.ui.index4.setting.teenagers.password

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.setting.teenagers.TeenagersActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts
import kotlinx.android.synthetic.main.activity_teenagers_pwd_confirm.*

import org.jetbrains.anko.startActivity

class TeenagersPwdConfirmActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_teenagers_pwd_confirm
    private var pwd: String = ""

    override fun initAll() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(getMContext(), com.galnera.mylibrary.R.color.color_bg))
        BarUtils.setStatusBarLightMode(this, true)
        // Falls back to an empty string when the intent or the "pwd" extra is missing.
        pwd = intent?.getStringExtra("pwd") ?: ""
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }
        otpInput.onInputFinishedListener { otpText ->
            if (StringUtils.equals(pwd,otpText)) {
                MyApplication.getInstance().setTeenagersModeStatus(true)
                MyApplication.getInstance().setTeenagersPwd(otpText)
                // Clears every screen, including both password steps, so pressing back after
                // enabling the mode cannot return to password entry. TeenagersActivity is then
                // started fresh and shows the new status.
                ActivityUtils.finishAllActivities(true)
                startActivity<TeenagersActivity>()
            }else{
                //清除密码
                otpInput.reset()
                Ts.show(this, "两次输入密码不一致！")
                //重新获取焦点
                otpInput.focusOtpInput()
            }
        }
        // Partial input is ignored; only the completed entry is compared.
        otpInput.inputChangedListener { _, _ -> }
    }

    override fun processLogic() {
        //获取焦点弹出键盘
        otpInput.focusOtpInput()
    }


}
