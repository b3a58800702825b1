/*
 * Shows a wallet withdrawal screen: the balance, a three-column grid of preset amounts plus a
 * custom-amount entry, and a choice between Alipay and bank card payout. On start the grid is
 * filled from an amount list cached in MMKV, and the list observer later replaces it and rewrites
 * that cache. Taps on the grid record the chosen item's id in id_2, taps on the two methods set
 * type, and the submit button checks both before calling viewModel.request. The binding status and
 * balance are requested again in every onResume, so returning from a bind screen updates which
 * methods can be chosen.
 */
package com.galnera.application.ui.index4.withdrawal

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.authenticationcenter.AuthenticationCenterActivity
import com.galnera.application.ui.index4.exchange.ExchangeActivity
import com.galnera.application.ui.index4.setting.accountsecurity.alipaybind.AlipayBindActivity
import com.galnera.application.ui.index4.setting.accountsecurity.bankcard.BankCardBindActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.MathDoubleUtil
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_withdrawal.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class WithdrawalActivity : BaseActivity() {

    private var adapter: WithdrawalAdapter? = null
    /**
     * Selected amount id: 0 means nothing is chosen, -1 means the custom-amount item, and a
     * positive value is a preset amount sent as is.
     */
    var id_2 = 0

    private val viewModel: WithdrawalViewModel by viewModels()

    override fun getLayoutRes(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "钱包"
        adapter = WithdrawalAdapter(arrayListOf())
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading)

        //先显示缓存的提现金额列表
        val list = MMKV.defaultMMKV().decodeString("ti_xian_list", "")
        // Runs when the cached string is null or not empty; an empty string, the default on first
        // launch, skips parsing and leaves the empty loading view in place.
        if (list == null || list.isNotEmpty()) {
            val list_list = list?.let {
                JSON.parseArray(it, WithdrawalListApi.Bean.ListBean::class.java)
            }
            adapter?.setNewInstance(list_list)
        }

        // Only pull-to-refresh is used; onRefresh requests both the wallet and the amount list.
        srl?.setEnableLoadMore(false)
    }

    /**
     * Fee percentage, 7 until the list response supplies withdrawal_rate; it is used only to show
     * the amount received for a custom withdrawal.
     */
    private var withdrawal_rate: Double = 7.0 //提现手续费

    /**
     * Stays 0 until a bound method is tapped, and submit refuses to continue while it is 0.
     */
    var type = 0 //1支付宝  2银行卡
    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }
        ll_exchange.setOnClickListener {
            startActivity<ExchangeActivity>()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.requestMyWallet()
                viewModel.requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

                srl?.finishRefresh()
                srl?.finishLoadMore(1000)
            }
        })
        // Single selection: every item's checked and edit flags are cleared before the tapped item
        // is marked, so at most one item is checked afterwards.
        adapter?.setOnItemClickListener { adapter1, view, position ->
            val bean = adapter?.getItem(position)
            adapter?.data?.forEach {
                it?.isChecked = false
                it?.isEditTextSelected = false
            }
            bean?.isChecked = true
            id_2 = bean?.id ?: 0
            // Only the custom item (id -1) gets its input enabled; choosing a preset hides the
            // keyboard so a half-typed custom value is not left open.
            if (bean != null && bean.id == -1) {
                bean.isEditTextSelected = true
            } else {
                KeyboardUtils.hideSoftInput(view) //隐藏输键盘
                bean?.isEditTextSelected = false
            }
            adapter?.notifyDataSetChanged()
            LogUtils.eTag("orange", "点击了：${bean?.id}")
        }
        adapter?.addChildClickViewIds(R.id.view_block)
        // A tap on view_block inside an item runs the same selection steps as a tap on the item
        // itself.
        adapter?.setOnItemChildClickListener { adapter1, view, position ->
            val bean = adapter?.getItem(position)
            when (view.id) {
                R.id.view_block -> {

                    adapter?.data?.forEach {
                        it?.isChecked = false
                        it?.isEditTextSelected = false
                    }
                    bean?.isChecked = true
                    id_2 = bean?.id ?: 0
                    if (bean != null && bean.id == -1) {
                        bean.isEditTextSelected = true
                    } else {
                        KeyboardUtils.hideSoftInput(view) //隐藏输键盘
                        bean?.isEditTextSelected = false
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        linearLayout4.setOnClickListener {
            //银行卡提现
            if (viewModel.settingBean_2.value?.bank == 1) {
                linearLayout4.setBackgroundResource(R.drawable.bg_r10_withdrawal_y)
                ll_alipay_pay.setBackgroundResource(R.drawable.bg_r10_withdrawal_n)

                tv_bank.textColor = ContextCompat.getColor(mContext, com.yanyue.kejicompany.R.color.colorPrimary)
                tv_alipay.textColor = ContextCompat.getColor(mContext, com.galnera.mylibrary.R.color.color_text3)
                type = 2
                //选中
            } else {
                startActivity<BankCardBindActivity>()
            }
        }
        ll_alipay_pay.setOnClickListener { //支付宝提现
            // Same rule as the bank card: alipay == 1 selects Alipay as type 1, anything else
            // opens the Alipay binding screen.
            if (viewModel.settingBean_2.value?.alipay == 1) {
                linearLayout4.setBackgroundResource(R.drawable.bg_r10_withdrawal_n)
                ll_alipay_pay.setBackgroundResource(R.drawable.bg_r10_withdrawal_y)

                tv_bank.textColor = ContextCompat.getColor(mContext, com.galnera.mylibrary.R.color.color_text3)
                tv_alipay.textColor = ContextCompat.getColor(mContext, com.yanyue.kejicompany.R.color.colorPrimary)
                type = 1

            } else {
                startActivity<AlipayBindActivity>()
            }
        }

        btn_submit.setOnClickListener {
            // Checks run in this order: real-name status, payout method, non-empty list, chosen
            // amount, then a numeric custom amount.
            if (MyApplication.getInstance().user_2.idcard_status != 1) {
                val bean = DialogCommonBean()
                bean.btnTextL = "取消"
                bean.btnTextR = "前往认证"
                // In the callback, id 1 opens the authentication screen; any other id only closes
                // the dialog.
                DialogCommon(mContext, "请先完成实名认证", "", bean) { id: Int ->
                    if (id == 1) {
                        startActivity<AuthenticationCenterActivity>()
                    }
                }.show()
                return@setOnClickListener
            }
            if (type == 0) {
                ToastUtils.showShort("请选择提现方式")
                return@setOnClickListener
            }
            if (adapter?.data?.isEmpty() == true) {
                return@setOnClickListener
            }
            // The custom amount is read from the last item in the list, whichever item is
            // selected; for preset ids it is still passed to request.
            val customAmount = adapter?.data?.last()?.customValue ?: ""
            if (id_2 == 0) {
                PopTip.show("请先选择您要提现的金额")
                return@setOnClickListener
            }
            if (id_2 == -1 && customAmount.toDoubleOrNull() == null) {
                PopTip.show("请填写提现金额")
                return@setOnClickListener
            }
            // Preset amounts are submitted at once, while the custom amount first shows a
            // confirmation. For example, 100 at a 7 percent rate shows 100 × (100 − 7) / 100 = 93
            // as the amount received.
            if (id_2 > 0) {
                viewModel.request(id_2, type.toString(), customAmount)
            } else {
                val bean = DialogCommonBean()
                bean.btnTextL = "取消"
                bean.btnTextR = "确定"
                DialogCommon(mContext, "温馨提示",
                    "提现${customAmount}元\n实际到账${MathDoubleUtil.formatDouble(customAmount.toDouble() * ((100 - withdrawal_rate) / 100))}元",
                    bean) { id: Int ->
                    if (id == 1) {
                        viewModel.request(id_2, type.toString(), customAmount)
                    }
                }.show()
            }
        }
        tv_log.setOnClickListener {
            startActivity<WithdrawalLogActivity>()
        }
    }

    override fun processLogic() {
        // When a new list arrives, its first item is preselected and its id stored in id_2, so
        // submit works without a tap. The list is then cached as JSON under "ti_xian_list" for the
        // next launch before it replaces the adapter data and the refresh ends.
        viewModel.items_2.observe(this) {
            tv_desc.text = it.show
            withdrawal_rate = it.withdrawal_rate
            val list = it.list
            if (list.size > 0) {
                list[0].isChecked = true
                id_2 = list[0].id
            }
            val data = GsonUtils.toJson(list)
            MMKV.defaultMMKV().encode("ti_xian_list", data)
            adapter?.setNewInstance(list) //刷新列表
            srl?.finishRefresh()
            srl?.finishLoadMore()
        }
        // Sets each method's label to bound or unbound and enables the label only when the flag is
        // 1. A null settings value counts as unbound for both.
        viewModel.settingBean_2.observe(this) {
            if (it?.alipay == 1) {
                tv_shou_quan_alipay.isEnabled = true
                tv_shou_quan_alipay.text = "已绑定"
                tv_shou_quan_alipay.textColor = Color.WHITE
            } else {
                tv_shou_quan_alipay.isEnabled = false
                tv_shou_quan_alipay.text = "未绑定"
                tv_shou_quan_alipay.textColor = Color.parseColor("#78D5FA")
            }
            if (it?.bank == 1) {
                tv_bank_bind.isEnabled = true
                tv_bank_bind.text = "已绑定"
                tv_bank_bind.textColor = Color.WHITE
            } else {
                tv_bank_bind.isEnabled = false
                tv_bank_bind.text = "未绑定"
                tv_bank_bind.textColor = Color.parseColor("#78D5FA")
            }

        }
        viewModel.myWallet_2.observe(this) {
            tv_money.text = it!!.money
        }
        viewModel.setRequestSucceedListener { cmd, content ->
        }
    }

    override fun onResume() {
        super.onResume()
        // Requested on every return to the screen, so binding a method elsewhere makes it
        // selectable here without a manual refresh.
        viewModel.requestSettingBean()
        viewModel.requestMyWallet()
    }

}
