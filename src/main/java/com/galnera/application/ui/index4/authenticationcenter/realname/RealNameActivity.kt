/*
 * Shows the user's real-name verification form and submits it. A view model loads the stored name,
 * ID number and status when the screen first observes it. If the status is 1, the screen shows a
 * verified title, hides the submit button and agreement row, and locks both fields. Otherwise the
 * user can submit both fields after a non-empty check. The screen closes shortly after the view
 * model reports success.
 */
package com.galnera.application.ui.index4.authenticationcenter.realname

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import com.kongzue.dialogx.dialogs.PopTip

class RealNameActivity : BaseActivity() {

    /**
     * The view model is scoped to this activity, so it keeps its loaded data and listener across
     * configuration changes.
     */
    private val viewModel: RealNameViewModel by viewModels()

    override fun getLayoutRes(): Int = R.layout.activity_real_name

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE);
        BarUtils.setStatusBarLightMode(this, true);

        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "实名认证";
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed();
        }
        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            // The checks run in order, name first, so at most one tip shows per tap and nothing is
            // sent while either raw field is empty.
            if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
                PopTip.show("请输入真实姓名")
                return@setOnClickListener;
            }
            if (findViewById<EditText>(R.id.et_number).text.toString().isEmpty()) {
                PopTip.show("请输入身份证号")
                return@setOnClickListener;
            }
            // The values are trimmed only here, after the emptiness checks have passed on the
            // untrimmed text.
            viewModel.request(
                findViewById<EditText>(R.id.et_name).text.toString().trim(),
                findViewById<EditText>(R.id.et_number).text.toString().trim()
            );
        }
        findViewById<TextView>(R.id.tv_pro).setOnClickListener {
            // The page address is the service's web page base with a query appended, opened with a
            // fixed title.
            WebViewActivity.loadUrl(mContext, ApiService().web_page + "?key=useragreement", "用户协议");
        }
    }

    override fun processLogic() {
        // Observing here is the first access to the view model's data, which starts the load of
        // the stored info. Null fields become empty text. A missing status counts as 0, which
        // leaves the form editable.
        viewModel.getData().observe(this) {
            findViewById<EditText>(R.id.et_name).setText(it?.truename ?: "");
            findViewById<EditText>(R.id.et_number).setText(it?.idcard ?: "");
            if ((it?.status ?: 0) == 1) {
                findViewById<TextView>(R.id.tv_title).text = "您已完成实名认证"
                findViewById<SleTextButton>(R.id.btn_submit).visibility = View.GONE;
                findViewById<LinearLayout>(R.id.ll_agreement).visibility = View.GONE;
                findViewById<EditText>(R.id.et_name).isEnabled = false;
                findViewById<EditText>(R.id.et_number).isEnabled = false;
            }
        };
        // Only flag 1 (success) acts: the screen finishes 500 ms later, on the main thread. Any
        // other flag leaves it open.
        viewModel.setRequestSucceedListener { flag, msg ->
            if (flag == 1)
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    finish();
                }, 500)
        }
    }

}
