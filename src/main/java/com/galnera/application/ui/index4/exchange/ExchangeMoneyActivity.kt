/*
 * Lets the user trade diamonds for balance through ExchangeViewModel. Each resume calls
 * requestMyWallet; processLogic observes myWallet_2 and writes it into the balance views. initAll
 * asks the model for its config. The submit button checks the typed amount, previews the converted
 * value in a confirm dialog, and then calls requestJewelToMoney. Pull-to-refresh calls
 * requestList, and load more is switched off.
 */
package com.galnera.application.ui.index4.exchange

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 兑换余额
 */
class ExchangeMoneyActivity : BaseActivity() {

    private val viewModel: ExchangeViewModel by viewModels()
    override fun getLayoutRes(): Int {
        return R.layout.activity_exchange_money
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "钻石兑换余额"
        val view = findViewById<SmartRefreshLayout>(R.id.srl)
        // Load more is disabled here; the onLoadMore handler below only closes the spinners.
        view?.setEnableLoadMore(false)

        viewModel.requestConfig()
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }

        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.requestList()
                // The spinner closes right after requestList is issued, without waiting for its
                // result.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val view = findViewById<SmartRefreshLayout>(R.id.srl)
                view?.finishRefresh()
                val view1 = findViewById<SmartRefreshLayout>(R.id.srl)
                view1?.finishLoadMore(1000)

            }

        })


        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_custom_exchange_number).text.toString()
            // Empty or non-numeric input stops here with a toast. The raw typed string, not the
            // parsed number, is what goes into the dialog message and requestJewelToMoney.
            if (text.toDoubleOrNull() == null) {
                ToastUtils.showShort("请输入您要兑换的金额")
                return@setOnClickListener
            }
            val bean = DialogCommonBean()
            bean.btnTextL = "取消"
            bean.btnTextR = "确定"
            DialogCommon(
                mContext, "温馨提示",
                "使用" + text + "钻石\n兑换" + (text.toDouble() * viewModel.jewel_to_money.toDouble()) + "元",
                bean
            ) {
                // The exchange request is sent only when the dialog reports 1.
                if (it == 1) {
                    viewModel.requestJewelToMoney(text)
                }
            }.show()

        }

    }

    override fun onResume() {
        super.onResume()
        // The wallet is reloaded every time the screen returns to the foreground, not only on
        // first creation.
        viewModel.requestMyWallet()
    }

    override fun processLogic() {
        // The observer follows this activity's lifecycle and rewrites money and rmb_money each
        // time myWallet_2 emits.
        viewModel.myWallet_2.observe(this) {
            findViewById<TextView>(R.id.tv_money).text = it.money
            findViewById<TextView>(R.id.tv_money_rmb).text = it.rmb_money
        }

    }


}
