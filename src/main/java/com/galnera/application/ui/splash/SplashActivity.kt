package com.galnera.application.ui.splash

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.BarUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.login.LoginActivity
import com.galnera.application.ui.index4.login.perfectdata.PerfectDataActivity
import com.galnera.application.ui.main.MainActivity
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.application.utils.tim.MyIMUtils
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.demo.bean.UserInfo
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * The launcher. Until the user agrees to the user agreement, privacy policy and permission statement
 * ([DialogAgreement]; disagreeing closes the app) nothing else happens. Then it routes: not signed in →
 * [LoginActivity]; signed in → the user is refreshed from the backend (the stored one serves while the backend is out
 * of reach; a refused session signs in again), the IM session is logged in again, and it goes on to
 * [PerfectDataActivity] while the gender is not chosen (-1), else to [MainActivity].
 */
class SplashActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_splash

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
    }

    override fun setListener() {
    }

    override fun processLogic() {
        if (MMKV.defaultMMKV().decodeBool(KEY_AGREED, false)) route() else showAgreement()
    }

    private fun showAgreement() {
        val bean = DialogCommonBean()
        bean.btnTextL = "不同意"
        bean.btnTextR = "同意"
        val dialog = DialogAgreement(this, "用户协议与隐私政策", "", bean) { code ->
            when (code) {
                0 -> finish()
                1 -> {
                    MMKV.defaultMMKV().encode(KEY_AGREED, true)
                    route()
                }
                3 -> WebViewActivity.loadUrl(this, ApiService().web_page + "?key=useragreement", "用户服务协议")
                4 -> WebViewActivity.loadUrl(this, ApiService().web_page + "?key=privacypolicy", "隐私政策")
                5 -> WebViewActivity.loadUrl(this, ApiService().web_page + "?key=permission_statement", "权限申请与使用情况说明")
            }
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun route() {
        if (!MyApplication.getInstance().hasToken()) {
            open(LoginActivity::class.java)
            return
        }
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    result?.data?.let { MyApplication.getInstance().userBean = it }
                    signInIM()
                }

                override fun onFail(e: Exception?) {
                    // Backend out of reach: go on with the stored user. Answered but refused: sign in again.
                    if (e is InterruptedIOException || e is ConnectException || e is UnknownHostException) signInIM()
                    else open(LoginActivity::class.java)
                }
            })
    }

    /** Logs the stored session into IM again (as LoginViewModel does after a login), then goes on. */
    private fun signInIM() {
        val app = MyApplication.getInstance()
        val user = app.userBean
        val userId = user?.id ?: ""
        if (userId.isEmpty()) {
            open(LoginActivity::class.java)
            return
        }
        val userSig = user?.usersig ?: ""
        app.initTUIApplication(0)
        UserInfo.getInstance().userId = userId
        UserInfo.getInstance().userSig = userSig
        TUILogin.login(app, app.sdkAppId, userId, userSig, object : TUICallback() {
            override fun onSuccess() {
                MyIMUtils.updateIMUserInfo()
                app.initTPNS()
                app.registerPushManually()
                open(if (user?.gender == -1) PerfectDataActivity::class.java else MainActivity::class.java)
            }

            override fun onError(code: Int, desc: String) {
                open(if (user?.gender == -1) PerfectDataActivity::class.java else MainActivity::class.java)
            }
        })
    }

    private fun open(target: Class<out Activity>) {
        if (isFinishing) return
        startActivity(Intent(this, target))
        finish()
    }

    companion object {
        /** MMKV: the user agreed to the agreement and policies. */
        private const val KEY_AGREED = "agreement_agreed"
    }
}
