/*
 * Binds or replaces the user's bank card. When the view model delivers the current card and it has
 * a non-empty id, the form is filled and the titles switch to the replace wording. Submit checks
 * the three fields and passes them to the view model together with that stored id. When the view
 * model reports result code 1, the screen closes. `id` is written only by the card-info observer
 * and read only by the submit handler.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.bankcard

import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts
import com.yanyue.kejicompany.R

class BankCardBindActivity : BaseActivity() {

    /**
     * Scoped to this activity, so the card info fetched on first access is kept across
     * configuration changes.
     */
    private val viewModel: BankCardBindViewModel by viewModels()
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_bankcard_bind
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.parseColor("#F6F6F6"))
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "绑定银行卡"
    }

    // Id of the currently bound card; empty when no card is bound yet
    private var id: String = ""

    override fun setListener() {

        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        // Fields are read as typed, without trimming, so a value of only spaces passes the empty
        // checks.
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            val account = findViewById<EditText>(com.galnera.application.R.id.et_account).text.toString()
            val name = findViewById<EditText>(com.galnera.application.R.id.et_name).text.toString()
            // The id-number field holds the bank name on this screen
            val identifier = findViewById<EditText>(com.galnera.application.R.id.et_id_number).text.toString()
            // Only the first empty field is reported, in the order name, account, bank name. If no
            // card was loaded, `id` is still empty and is sent as null.
            when {
                name.isEmpty() -> Ts.show(this, "请输入持卡人姓名")
                account.isEmpty() -> Ts.show(this, "请输入银行卡号")
                identifier.isEmpty() -> Ts.show(this, "请输入银行名称")
                else -> viewModel.bankBind(if (id.isEmpty()) null else id, name, account, identifier)
            }


        }
    }

    override fun processLogic() {
        viewModel.bankCardInfo.observe(this) {
            // A null bean, or one with an empty id, leaves the form blank and keeps the default
            // titles.
            if (!it?.id.isNullOrEmpty()) {
                // Kept so the next submit sends this id with the new details.
                id = it?.id ?: ""
                findViewById<EditText>(com.galnera.application.R.id.et_name).setText(it?.realname ?: "")
                findViewById<EditText>(com.galnera.application.R.id.et_account).setText(it?.banknumber ?: "")
                findViewById<EditText>(com.galnera.application.R.id.et_id_number).setText(it?.bankname ?: "")
                findViewById<TextView>(com.galnera.application.R.id.tv_title).text = "当前绑定银行卡"
                findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).text = "更换银行卡"
                findViewById<TextView>(R.id.tv_topbar_title).text = "银行卡信息"
            }
        }
        // Code 1 is what `bankBind` reports after a successful response. Other codes leave the
        // screen open.
        viewModel.setRequestSucceedListener { code, data ->
            if (code == 1) {
                finish()
            }
        }

    }


}
