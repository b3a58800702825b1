/*
 * Shows and edits the user's Alipay binding. processLogic observes the view model's info LiveData.
 * When that data carries a non-empty id, the form is prefilled, the id is kept, and the titles and
 * button switch to their already-bound wording. The submit button checks the three fields and
 * passes them to alipayBind, and the activity finishes only when the view model reports code 1.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.alipaybind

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

class AlipayBindActivity : BaseActivity() {
    private val viewModel: AlipayBindViewModel by viewModels()
    override fun getLayoutRes() = com.galnera.application.R.layout.activity_alipay_bind

    /**
     * Stays empty until loaded info supplies an id, and submit sends it as null while it is empty.
     */
    private var id = ""
    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.parseColor("#F6F6F6"))
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "绑定支付宝"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            val account = findViewById<EditText>(com.galnera.application.R.id.et_account).text.toString()
            val name = findViewById<EditText>(com.galnera.application.R.id.et_name).text.toString()
            val idNumber = findViewById<EditText>(com.galnera.application.R.id.et_id_number).text.toString()
            // Fields are checked in the order name, account, id number, and only the first empty
            // one gets a toast. With all three empty, the user sees only the name prompt.
            if (name.isEmpty()) {
                Ts.show(this, "请输入支付宝姓名")
                return@setOnClickListener
            }
            if (account.isEmpty()) {
                Ts.show(this, "请输入支付宝账号")
                return@setOnClickListener
            }
            if (idNumber.isEmpty()) {
                Ts.show(this, "请输入身份证号码")
                return@setOnClickListener
            }
            // The argument order matches the prefill mapping: the name goes out as realname, the
            // account as banknumber and the id number as bankname. These are the same fields that
            // fill et_name, et_account and et_id_number.
            viewModel.alipayBind(id.ifEmpty { null }, name, account, idNumber)
        }
    }

    override fun processLogic() {
        // Reading getAlipayInfo() creates the LiveData lazily, and that starts the fetch. Observing is
        // what loads the data.
        viewModel.getAlipayInfo().observe(this) {
            if (it?.id.isNullOrEmpty().not()) {
                id = it?.id.orEmpty()
                findViewById<EditText>(com.galnera.application.R.id.et_account).setText(it?.banknumber.orEmpty())
                findViewById<EditText>(com.galnera.application.R.id.et_name).setText(it?.realname.orEmpty())
                findViewById<EditText>(com.galnera.application.R.id.et_id_number).setText(it?.bankname.orEmpty())
                findViewById<TextView>(com.galnera.application.R.id.tv_title).text = "当前绑定支付宝"
                findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).text = "更换支付宝"
                findViewById<TextView>(R.id.tv_topbar_title).text = "支付宝信息"
            }
        }
        viewModel.setRequestSucceedListener { code, tag ->
            if (code == 1) {
                finish()
            }
        }
    }

}
