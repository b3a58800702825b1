/*
 * Turns teenagers mode off once the user enters the stored password in otpInput. On a match, the
 * mode flag is cleared in MyApplication, every open activity is finished and the app restarts at
 * SplashActivity. On a mismatch, the field is cleared, an error toast is shown and focus returns
 * so the user can try again.
 */
package com.galnera.application.ui.index4.setting.teenagers

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.splash.SplashActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts
import kotlinx.android.synthetic.main.activity_teenagers_pwd_close.*

class TeenagersCloseActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_teenagers_pwd_close

    override fun initAll() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(getMContext(), com.galnera.mylibrary.R.color.color_bg))
        BarUtils.setStatusBarLightMode(this, true)
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }
        // Runs only when the OTP field is completely filled, and the whole value is checked by
        // MyApplication.
        otpInput.onInputFinishedListener { otpText ->
            if (MyApplication.getInstance().checkTeenagersPwd(otpText)) {
                //关闭青少年模式
                MyApplication.getInstance().setTeenagersModeStatus(false)
                //清除页面，跳去闪屏
                ActivityUtils.finishAllActivities(true)
                // All activities are finished first, so no screen opened while the mode was on
                // stays on the back stack under the splash screen.
                ActivityUtils.startActivity(SplashActivity::class.java)
            }else{
                //清除密码
                otpInput.reset()
                Ts.show(this, "密码错误！")
                //重新获取焦点
                otpInput.focusOtpInput()
            }
        }
        // Individual keystrokes are ignored; only the finished value matters.
        otpInput.inputChangedListener { _, _ -> }
    }

    override fun processLogic() {
        //获取焦点弹出键盘
        otpInput.focusOtpInput()
    }


}
