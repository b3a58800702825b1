/*
 * Runs the login screen, which offers three ways to sign in: a phone number with an SMS code, a
 * carrier one-tap login through QuickLogin, and a WeChat login. Each way hands its credentials to
 * LoginViewModel. On start, initAll clears the stored token, shows a wait dialog and begins a
 * mobile-number prefetch. A successful prefetch sets one_pass_ok, and the first one opens the
 * one-tap page by itself. A five-second prefetch timer closes the wait dialog if the QuickLogin
 * callbacks are slow. The sixty-second code timer only starts when the view model reports a
 * success of type 2.
 */
package com.galnera.application.ui.index4.login

import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyConfig
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.utils.Ts
import com.galnera.mylibrary.webview.WebViewActivity
import com.galnera.mylibrary.widget.SmoothCheckBox
import com.garnetro.wechathelper.WeChatClient
import com.garnetro.wechathelper.listener.OnWeChatAuthLoginListener
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.kongzue.dialogx.dialogs.WaitDialog
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.tencent.mmkv.MMKV
import org.json.JSONObject

class LoginActivity : BaseActivity() {
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Five-second guard started by each prefetch; when it finishes it only dismisses the wait
     * dialog, and both prefetch callbacks cancel it early.
     */
    var timerPrefetch: CountDownTimer? = null
    /**
     * Countdown for the resend button; it is created in initAll and started from the type 2
     * success listener in processLogic.
     */
    var timer: CountDownTimer? = null
    /**
     * Duration of the code countdown in milliseconds, so 60 * 1000 = 60000 ms gives ticks from
     * about 59s down to the finish text.
     */
    var time = 60 * 1000L
    override fun getLayoutRes(): Int {
        return R.layout.activity_login
    }
 /**
  * Cleared by the first successful prefetch, so the one-tap page opens automatically at most once
  * per activity instance.
  */
 private   var is_first_open = true;
    override fun initAll() {
       BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this,true)
        // Removes the global token request parameter and empties the app's token, so requests made
        // from this screen carry no earlier session.
        EasyConfig.getInstance().removeParam("token")
        MyApplication.getInstance().token = ""
        WaitDialog.show("载入中......")
        loginHelper= MyApplication.getInstance().quickLogin
        // Starts the prefetch right away, because one_pass_ok is still false at this point.
        requestPermission()

        timer = object : CountDownTimer(time, 1000L) {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_code).setText("获取验证码")
                findViewById<TextView>(R.id.tv_code).setEnabled(true);
            }//计时过程显示

            override fun onTick(p0: Long) {
                // p0 is the remaining time in milliseconds, and integer division shows whole
                // seconds, so 42700 is shown as "42s".
                findViewById<TextView>(R.id.tv_code)?.setText("${p0 / 1000}s")
            }
        }
        timerPrefetch = object : CountDownTimer(5000L, 1000L) {
            override fun onFinish() {
                WaitDialog.dismiss()
            }

            override fun onTick(p0: Long) {

            }
        }
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).apply {
            setOnClickListener {
                onBackPressed()
            }
        }
        findViewById<TextView>(R.id.tv_code).apply {
            setOnClickListener {
                // Sending a code checks only that the number is non-empty; unlike the login
                // buttons, it does not require the agreement checkbox.
                var mobile = this@LoginActivity.findViewById<EditText>(R.id.et_mobile).text.toString()
                if (mobile.isEmpty()) {
                    Ts.show(this@LoginActivity, "请输入手机号")
                } else {
                    viewModel.senCode(mobile, "mobilelogin")
                }

            }
        }

        findViewById<LinearLayout>(R.id.ll_wechat).apply {
            setOnClickListener {
                if (this@LoginActivity.findViewById<SmoothCheckBox>(R.id.cb).isChecked){
                    wechatLogin()
                }else{
                    ToastUtils.showShort("请先阅读并同意《用户协议》《隐私政策》")
                }
            }
        }
        findViewById<LinearLayout>(R.id.ll_one_pass).apply {
            setOnClickListener {
                if (this@LoginActivity.findViewById<SmoothCheckBox>(R.id.cb).isChecked){
                    // If an earlier prefetch succeeded, this opens the one-tap page directly;
                    // otherwise it tries the prefetch again.
                    requestPermission()
                }else{
                    ToastUtils.showShort("请先阅读并同意《用户协议》《隐私政策》")
                }

            }
        }
        findViewById<SleTextButton>(R.id.btn_submit).apply {
            setOnClickListener {
                var mobile = this@LoginActivity.findViewById<EditText>(R.id.et_mobile).text.toString()
                var code = this@LoginActivity.findViewById<EditText>(R.id.et_code).text.toString()
                if (mobile.isEmpty()) {
                    Ts.show(this@LoginActivity, "请输入手机号")
                } else if (code.isEmpty()) {
                    Ts.show(this@LoginActivity, "请输入验证码")
                }else if(!this@LoginActivity.findViewById<SmoothCheckBox>(R.id.cb).isChecked){
                    ToastUtils.showShort("请先阅读并同意《用户协议》《隐私政策》")
                }else {
                    viewModel.login(mobile, code)
                }

            }

        }
        findViewById<LinearLayout>(R.id.ll_agreement).apply {
            setOnClickListener {
                if (this@LoginActivity.findViewById<SmoothCheckBox>(R.id.cb).isChecked){
                    // Tapping the agreement row toggles the checkbox; the second argument is
                    // passed through to SmoothCheckBox.
                    this@LoginActivity.findViewById<SmoothCheckBox>(R.id.cb).setChecked(false,true)
                }else{
                    this@LoginActivity.findViewById<SmoothCheckBox>(R.id.cb).setChecked(true,true)
                }

            }
        }
        findViewById<TextView>(R.id.tv_pro).apply {
            setOnClickListener {
                // Both agreement pages share the same web_page base URL and differ only in the key
                // query parameter.
                WebViewActivity.loadUrl(this@LoginActivity.mContext, ApiService().web_page+"?key=useragreement", "用户协议")
            }
        }
        findViewById<TextView>(R.id.tv_pro2).apply {
            setOnClickListener {
                WebViewActivity.loadUrl(this@LoginActivity.mContext, ApiService().web_page+"?key=privacypolicy", "隐私政策")
            }
        }
    }

    override fun processLogic() {
        val mMMKV = MMKV.defaultMMKV()
        val mobile = mMMKV.decodeString("mobile", "")
        findViewById<EditText>(R.id.et_mobile).setText(mobile)
        // decodeString may return null, so the cursor falls back to 0; otherwise it is placed
        // after the last character of the restored number.
        findViewById<EditText>(R.id.et_mobile).setSelection(mobile?.length ?: 0)
        findViewById<LinearLayout>(R.id.ll_wechat).apply {
            // Hides the WeChat entry, so its click handler cannot be reached while the row stays
            // gone.
            visibility = View.GONE
        }
        viewModel.run {
            setRequestSucceedListener { type, _ ->
                when (type) {
                    // Type 2 is the only type handled here: it disables the code button and starts
                    // the sixty-second countdown, which re-enables the button when it finishes.
                    2 -> {
                        findViewById<TextView>(R.id.tv_code).setEnabled(false);
                        timer?.start()
                    }

                }
            }
        }

    }

    override fun onDestroy() {
        // Cancelling both timers stops later onTick and onFinish calls from updating views after
        // the activity is destroyed.
        timer?.cancel()
        timerPrefetch?.cancel()
        super.onDestroy()
    }
    private fun requestPermission() {
                  // Reuses a successful prefetch; otherwise the prefetch is posted with a 33 ms
                  // delay on a Handler tied to the current thread's looper.
                  if(one_pass_ok){
                      startOnePass()
                  }else{
                      Handler().postDelayed({
                          prefetchMobileNumber()
                      }, 33)
                  }

    }

    /**
     * Assigned in initAll from the application's shared QuickLogin instance.
     */
    var loginHelper: QuickLogin?=null;
    /**
     * Set only by a successful prefetch and never reset here, so later taps on the one-tap row
     * skip the prefetch.
     */
    private  var one_pass_ok=false;
    /**
     * Holds the last prefetch error text.
     */
    private  var one_pass_msg="";
    //预取号
    private fun prefetchMobileNumber() {
        LogUtils.eTag("orange", "开始预取号--->")
        // The timer is started even when one_pass_ok is already true, in which case only the timer
        // dismisses the dialog.
        timerPrefetch?.start();
        if(!one_pass_ok){
        loginHelper?.prefetchMobileNumber(object : QuickLoginPreMobileListener {

            override fun onGetMobileNumberSuccess(
                YDToken: String?,
                mobileNumber: String?
            ) {
                LogUtils.eTag(
                    "orange",
                    "[onGetMobileNumberSuccess]callback mobileNumber is:$mobileNumber"
                )
               // Marks the prefetch as done before the first-open check, so every later call to
               // requestPermission goes straight to startOnePass.
               one_pass_ok=true;
                if(is_first_open){
                    is_first_open=false;
                        startOnePass()
                        WaitDialog.dismiss()
                }

                findViewById<LinearLayout>(R.id.ll_one_pass).apply {
                    // The one-tap row is shown after each successful prefetch, not only the first
                    // one.
                    visibility = View.VISIBLE
                }
                WaitDialog.dismiss()
                timerPrefetch?.cancel()

            }

            override fun onGetMobileNumberError(YDToken: String?, msg: String?) {
                LogUtils.eTag("orange", "[onGetMobileNumberError]callback error msg is:$msg")
                // msg is nullable, and toString on null gives the text "null" instead of failing.
                one_pass_msg = msg.toString();
                WaitDialog.dismiss()
                timerPrefetch?.cancel()
            }
        })
        }
    }

    //启动授权页(执行登录动作)
    private fun startOnePass() {
        // The wait dialog is closed before the authorization page appears.
        WaitDialog.dismiss()
        loginHelper!!.onePass(object : QuickLoginTokenListener{
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                Log.e("orange", "yd token and accessCode received")
                // The access code and YDToken are passed to the view model in that order.
                viewModel.onePassLogin(accessCode,YDToken);
            }
            override fun onGetTokenError(YDToken: String, msg: String) {
                LogUtils.eTag("orange", "获取运营商token失败:$msg")
            }

            override fun onExtendMsg(extendMsg: JSONObject): Boolean {
                return super.onExtendMsg(extendMsg)
            }

            override fun onCancelGetToken() {
                LogUtils.eTag("orange", "用户取消登录")
                // Cancelling on the carrier page only logs the event and closes the dialog; the
                // user stays on this screen.
                WaitDialog.dismiss()
            }
        });
        return;
    }

    private fun wechatLogin(){
        WeChatClient.authLogin(object : OnWeChatAuthLoginListener {
            override fun onWeChatAuthLoginSuccess(
                accessTokenInfo: AccessTokenInfo?,
                weChatUserInfo: WeChatUserInfo?
            ) {

            // Only the openid reaches the view model; if the user info or its openid is null, no
            // login request is made.
            weChatUserInfo?.openid?.let { viewModel.wxLogin(it) };

            }

            override fun onWeChatAuthLoginStart() {

            }

            override fun onWeChatAuthLoginCancel() {
                ToastUtils.showShort("取消登录")
            }

            override fun onWeChatAuthLoginAuthDenied() {
                ToastUtils.showShort("微信授权登录被拒绝，请检查包名或签名与注册信息是否相符");
            }

            override fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?) {
                // A null error message gives an empty toast.
                ToastUtils.showShort(errorMessage?:"")
            }

            override fun onNotInstall() {
                ToastUtils.showShort("微信未安装");
            }

        });
    }
}
