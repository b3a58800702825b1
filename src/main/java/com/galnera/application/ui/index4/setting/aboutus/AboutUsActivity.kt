/*
 * Shows an about screen with a white, light-mode status bar and the app's version name. It also
 * has two rows that open the user agreement and the privacy policy in a web view. The base
 * activity's layout, init, listener and logic hooks split this work between them.
 */
package com.galnera.application.ui.index4.setting.aboutus

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import com.yanyue.kejicompany.R

class AboutUsActivity : BaseActivity() {
    private val viewModel by viewModels<AboutUsViewModel>()
    /**
     * This is fully qualified because the imported R is a different package's resource class,
     * which is used here for the top-bar views.
     */
    override fun getLayoutRes() = com.galnera.application.R.layout.activity_about_us

    override fun initAll() {
        BarUtils.setStatusBarColor(this,Color.WHITE)
        BarUtils.setStatusBarLightMode(this,true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "关于我们"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener{onBackPressed()}
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_ab1).setOnClickListener {
            // Both pages share the same web_page address and differ only in the key query
            // parameter. The third argument is the page title.
            WebViewActivity.loadUrl(
                mContext,
                ApiService().web_page + "?key=useragreement",
                "用户协议"
            )
        }
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_ab2).setOnClickListener {
            WebViewActivity.loadUrl(
                mContext,
                ApiService().web_page + "?key=privacypolicy",
                "隐私政策"
            )
        }
    }

    override fun processLogic() {
        // For example, an installed version name of 1.2.0 is shown as "Version 1.2.0".
        findViewById<TextView>(com.galnera.application.R.id.tv_version).text = "Version "+AppUtils.getAppVersionName()
    }

}
