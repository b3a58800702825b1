/*
 * Shows the account and security screen, where each row reflects a bound or verified flag fetched
 * by AccountSecurityViewModel and leads either to a bind screen or a short tip. The activity asks
 * for fresh data in onResume, and the data observer rewrites the labels and some row click
 * handlers on each emission. WeChat and Alipay authorization run through their SDK callbacks and
 * pass the returned openid or auth code to the view model. A success result of type 1 triggers
 * another data request so the labels update.
 */
package com.galnera.application.ui.index4.setting.accountsecurity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.alipay.sdk.app.OpenAuthTask
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.authenticationcenter.realname.RealNameActivity
import com.galnera.application.ui.index4.setting.accountsecurity.accountdelete.AccountDeleteActivity
import com.galnera.application.ui.index4.setting.accountsecurity.alipaybind.AlipayBindActivity
import com.galnera.application.ui.index4.setting.accountsecurity.bankcard.BankCardBindActivity
import com.galnera.application.ui.index4.setting.accountsecurity.mobilebind.MobileBindActivity
import com.galnera.mylibrary.base.BaseActivity
import com.garnetro.wechathelper.WeChatClient
import com.garnetro.wechathelper.listener.OnWeChatAuthLoginListener
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.kongzue.dialogx.dialogs.PopTip
import com.yanyue.kejicompany.R
import java.lang.ref.WeakReference
import org.jetbrains.anko.startActivity

class AccountSecurityActivity : BaseActivity() {

    /**
     * Scoped to this activity through viewModels(), so it outlives configuration changes; its
     * LiveData is observed in processLogic.
     */
    private val viewModel: AccountSecurityViewModel by viewModels()

    override fun getLayoutRes(): Int = com.galnera.application.R.layout.activity_account_security

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "账号与安全"

        //隐藏微信绑定
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_wechat_bind).visibility = View.GONE
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        // The WeChat row is set to GONE in initAll, so this handler only matters while the row is
        // visible; it reads the latest cached data, and with no data yet (null) it starts login
        // instead of showing the already-bound tip.
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_wechat_bind).setOnClickListener {
            val value = viewModel.data.value
            if (value != null && value.wechat_openid == 1) {
                PopTip.show("已绑定")
            } else {
                wechatLogin()
            }
        }
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_alipay_bind).setOnClickListener {
            startActivity<AlipayBindActivity>()
        }
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_bank_bind).setOnClickListener {
            startActivity<BankCardBindActivity>()
        }
        findViewById<TextView>(com.galnera.application.R.id.btn_account_delete).setOnClickListener {
            startActivity<AccountDeleteActivity>()
        }
    }

    override fun processLogic() {
        // Runs for each new Bean; a flag value of 1 means bound or verified and any other value is
        // treated as not bound, and because the mobile and real-name click handlers are replaced
        // here, their tap behaviour follows the latest server flags.
        viewModel.data.observe(this, {

            //手机号
            if (it.mobile == 1) {
                // The shown number comes from the application's cached user object, not from the
                // Bean; the Bean's flag only decides whether it is shown and whether tapping
                // copies it.
                findViewById<TextView>(com.galnera.application.R.id.tv_mobile_bind).text =
                    "${MyApplication.getInstance().user_2.mobile}"
                findViewById<LinearLayout>(com.galnera.application.R.id.ll_mobile_bind).setOnClickListener {
                    ClipboardUtils.copyText(MyApplication.getInstance().user_2.mobile)
                    PopTip.show("已复制")
                }
            } else {
                findViewById<TextView>(com.galnera.application.R.id.tv_mobile_bind).text = "未绑定"
                findViewById<LinearLayout>(com.galnera.application.R.id.ll_mobile_bind).setOnClickListener {
                    startActivity<MobileBindActivity>()
                }
            }

            //实名
            if (it.idcard_status == 1) {
                findViewById<TextView>(com.galnera.application.R.id.tv_real_name).text = "已认证"
                findViewById<LinearLayout>(com.galnera.application.R.id.ll_real_name).setOnClickListener {
                    PopTip.show("已认证")
                }
            } else {
                findViewById<TextView>(com.galnera.application.R.id.tv_real_name).text = "未认证"
                findViewById<LinearLayout>(com.galnera.application.R.id.ll_real_name).setOnClickListener {
                    startActivity<RealNameActivity>()
                }
            }

            // The WeChat, Alipay and bank rows only get their labels here; their taps are set once
            // in setListener, so the Alipay and bank rows always open their bind screens whatever
            // the flag says.
            if (it.wechat_openid == 1) {
                findViewById<TextView>(com.galnera.application.R.id.tv_wechat_bind).text = "已绑定"
            } else {
                findViewById<TextView>(com.galnera.application.R.id.tv_wechat_bind).text = "未绑定"
            }
            if (it.alipay == 1) {
                findViewById<TextView>(com.galnera.application.R.id.tv_alipay_bind).text = "已绑定"
            } else {
                findViewById<TextView>(com.galnera.application.R.id.tv_alipay_bind).text = "未绑定"
            }
            if (it.bank == 1) {
                findViewById<TextView>(com.galnera.application.R.id.tv_bank_bind).text = "已绑定"
            } else {
                findViewById<TextView>(com.galnera.application.R.id.tv_bank_bind).text = "未绑定"
            }
        })
        // Both wxBind and alipayBind report type 1 on success, and refetching here makes the
        // observer above redraw the labels; other types are ignored.
        viewModel.setRequestSucceedListener { requestSucceedType, httpData ->
            if (requestSucceedType == 1) {
                viewModel.requestData()
            }
        }
    }

    /**
     * Fetching on each resume refreshes the flags after returning from any bind, real-name or
     * delete screen opened from this one.
     */
    override fun onResume() {
        super.onResume()
        viewModel.requestData()
    }

    /**
     * 微信登录
     */
    private fun wechatLogin() {
        // Only a non-null openid from the user info is sent to the server; the access token is not
        // used, and the cancel, denial, error and not-installed cases just show a toast.
        WeChatClient.authLogin(object : OnWeChatAuthLoginListener {
            override fun onWeChatAuthLoginStart() {
            }

            override fun onWeChatAuthLoginSuccess(
                accessTokenInfo: AccessTokenInfo?,
                weChatUserInfo: WeChatUserInfo?
            ) {
                weChatUserInfo?.openid?.let { viewModel.wxBind(it) }

            }

            override fun onWeChatAuthLoginCancel() {
                ToastUtils.showShort("取消授权")
            }

            override fun onWeChatAuthLoginAuthDenied() {
                ToastUtils.showShort("微信授权被拒绝，请检查包名或签名与注册信息是否相符")
            }

            override fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?) {
                // An error with no message shows a toast with empty text.
                ToastUtils.showShort(errorMessage ?: "")
            }

            override fun onNotInstall() {
                ToastUtils.showShort("微信未安装")
            }
        })
    }

    /**
     * 支付宝授权
     */
    fun openAuthScheme() {
        // The URL goes in as the "url" parameter of an AccountAuth task; the result Bundle's
        // auth_code entry is logged and then forwarded to alipayBind.
        val params = HashMap<String, String>()
        params["url"] =
            "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init"
        // The callback checks this reference and returns early once the activity is no longer
        // reachable.
        val reference =
            WeakReference<AccountSecurityActivity>(this)
        val task =
            OpenAuthTask(this)
        task.execute("yanyue",
            OpenAuthTask.BizType.AccountAuth, params, object : OpenAuthTask.Callback {
                override fun onResult(i: Int, resultCode: String?, returnData: Bundle?) {
                    if (reference.get() == null) return
                    // Used only for the log line; the integer result code is printed through %s
                    // like the other two values.
                    val result = String.format(
                        "结果码: %s\n结果信息: %s\n结果数据: %s", i,
                        resultCode, bundleToString(returnData)
                    )
                    LogUtils.eTag("orange", "支付宝授权：\n$result")
                    viewModel.alipayBind(returnData?.get("auth_code").toString())

                }
            }, true)
    }

    /**
     * Renders a Bundle for logging as one "key=>value" line per key. A null bundle gives the text
     * "null", an empty bundle gives "", and a bundle holding auth_code=abc gives "auth_code=>abc"
     * followed by a newline.
     */
    internal fun bundleToString(bundle: Bundle?): String? {
        if (bundle == null) {
            return "null"
        }
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            sb.append(key).append("=>").append(bundle[key]).append("\n")
        }
        return sb.toString()
    }
}
