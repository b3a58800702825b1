/*
 * Asks the user to confirm account deletion in a dialog. On confirmation it posts AccountDeleteApi
 * through EasyHttp, with this activity passed to post, and hands the response to
 * accountDeleteListener.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.accountdelete

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.galnera.mylibrary.base.BaseActivity
import com.kongzue.dialogx.dialogs.MessageDialog
import com.yanyue.kejicompany.R

class AccountDeleteCfmActivity : BaseActivity() {
    private var type = 1
    override fun getLayoutRes() = com.galnera.application.R.layout.activity_account_delete_cfm

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "账号注销"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            // Only the confirm button starts the request, because no listener is attached to the
            // cancel button.
            MessageDialog.show("申请注销", "账号注销后无法恢复，是否确认注销？", "确认注销", "取消")
                .setOkButtonClickListener { _, _ ->
                    accountDelete()
                    // Returning false lets DialogX dismiss the dialog once the request has been
                    // sent.
                    false
                }
        }
    }

    override fun processLogic() {

    }

    private fun accountDelete() {
        EasyHttp.post(this)
            .api(AccountDeleteApi())
            .request(accountDeleteListener(this))
    }

}
