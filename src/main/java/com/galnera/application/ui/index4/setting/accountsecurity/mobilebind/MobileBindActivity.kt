/*
 * Binds a phone number to the account. The screen reads the number and the code from its fields
 * and asks the view model either to send an SMS code or to submit the binding. It then acts on the
 * status the view model reports back: status 2, for a sent code, disables the code button and
 * starts the countdown, and status 1, for a successful bind, closes the screen.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.mobilebind

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts

/**
 * 手机号绑定
 */
class MobileBindActivity : BaseActivity() {

    private val viewModel: MobileBindViewModel by viewModels()
    /**
     * Stays null until initAll builds it, so a status 2 callback that arrived before then would
     * start nothing through timer?.start().
     */
    var timer: CountDownTimer? = null
    /**
     * Countdown length in milliseconds, 60 * 1000 = 60000. It is read only when the timer is
     * built, so changing it later does not affect the existing timer.
     */
    var time = 60 * 1000L

    override fun getLayoutRes(): Int {
        return R.layout.activity_mobile_bind
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE) // 白色背景,黑色文字
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "手机号绑定"

        // Ticks every 1000 ms. The label shows whole seconds by integer division, so 58400 ms left
        // shows "58s".
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_code)?.apply {
                    text = "${millisUntilFinished / 1000}s"
                }
            }

            // Restores the prompt text and re-enables the button that the status 2 callback
            // disabled.
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_code).text = "获取验证码"
                findViewById<TextView>(R.id.tv_code).isEnabled = true
            }
        }
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_code).setOnClickListener {
            val strMobile = findViewById<EditText>(R.id.et_mobile).text.toString()
            if (strMobile.isEmpty()) {
                Ts.show(this, "请输入手机号")
                return@setOnClickListener
            }
            // Only an empty number is rejected. The button is disabled later, when the view model
            // reports status 2, and not on this click.
            viewModel.senCode(strMobile, "mobilelogin")
        }

        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            val strMobile = findViewById<EditText>(R.id.et_mobile).text.toString()
            val strCode = findViewById<EditText>(R.id.et_code).text.toString()

            if (strMobile.isEmpty()) {
                Ts.show(this, "请输入手机号")
                return@setOnClickListener
            }

            if (strCode.isEmpty()) {
                Ts.show(this, "请输入验证码")
                return@setOnClickListener
            }
            viewModel.mobileBind(strMobile, strCode)
        }
    }

    override fun processLogic() {
        // Status 1 comes from mobileBind and status 2 from senCode. Any other status is ignored.
        viewModel.setRequestSucceedListener { status, _ ->
            when (status) {
                1 -> {
                    finish()
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_code).isEnabled = false
                    timer?.start()
                }
            }
        }
    }


}
