/*
 * Runs a recharge screen: it shows the balance and a three-column grid of amount options, lets the
 * user pick an amount or type a custom one, pick a payment method, and submit. On launch it fills
 * the grid from a list cached in MMKV, and processLogic binds the view model's data so every
 * response updates the balance, the exchange rate and the selection, and re-caches the list.
 * onResume and pull-to-refresh both call viewModel.requestData. On submit, viewModel.request is
 * called with the selected id, pay type and custom amount, and its success listener hands the
 * result to a WeChat payment, an Alipay payment or a dialog offering customer service. The fields
 * id_2, pay_type and money_to_gold hold the selection state that the click listeners write and the
 * submit button reads.
 */
package com.galnera.application.ui.index4.mymoney

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.ui.index4.moneyhistory.MoneyHistoryActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.yanyue.kejicompany.R
import org.jetbrains.anko.startActivity
import java.util.Random

class MyMoneyActivity : BaseActivity() {
    private val viewModel: MyMoneyViewModel by viewModels()
    /**
     * Selected option id: 0 means nothing is selected, -1 means the custom-amount option, and a
     * positive value is a preset option sent directly on submit.
     */
    private var id_2       = 0
    private var type       = 1
    /**
     * Stays empty until a payment row is clicked, and submit refuses to go on while it is empty;
     * processLogic clicks the visible rows so that one is preselected.
     */
    private var pay_type   = ""
    private var adapter: ChatChargeAdapter? = null

    /**
     * Gold per unit of money, taken from each data response and used only to preview the custom
     * recharge in the confirmation dialog.
     */
    private var money_to_gold = 0

    override fun initAll() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "我的余额"
        findViewById<TextView>(R.id.tv_right).text = "收支记录"
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE

        adapter = ChatChargeAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading)
        adapter?.setEmptyView(R.layout.layout_empty_loading)
        // The list saved by the data observer on an earlier visit is shown at once, before the
        // network response replaces it.
        val packet = MMKV.defaultMMKV().decodeString("chong_zhi_list", "")
        if (packet == null || packet.isNotEmpty()) {
            adapter?.setNewInstance(packet?.let { JSON.parseArray(it, MyMoneyApi.Bean.GoldconfigDTO::class.java) })
        }

        // Loading more is disabled because the options come as one list; onLoadMore below only
        // closes the footer.
        findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(false)
    }

    override fun getLayoutRes() = R.layout.activity_my_money
    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            startActivity<MoneyHistoryActivity>("type" to 0)
        }

        findViewById<TextView>(R.id.tv_ke_fu).setOnClickListener {
            val keFuList = viewModel.keFuList.value
            if (keFuList?.size ?: 0 > 0) {
                // When several agents are available, one is picked at random and a one-to-one chat
                // is opened with its id and nickname.
                val bean = keFuList?.get(Random().nextInt(keFuList.size))
                TUIUtils.startChat((bean?.id ?: 0).toString(), bean?.nickname ?: "", V2TIMConversation.V2TIM_C2C)
            }else {
                PopTip.show("暂无在线客服")
            }
        }

        findViewById<LinearLayout>(R.id.ll_kf_fu_charge).setOnClickListener {
            findViewById<TextView>(R.id.tv_ke_fu).performClick()
        }

        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.requestData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore(1000)
            }

        })
        // Selection is exclusive: every item's flags are cleared, and then only the tapped one is
        // checked. Choosing the -1 item turns on its text input, while any other item hides the
        // keyboard. notifyDataSetChanged is needed because both the old and the new item change.
        adapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val dto = this.adapter?.getItem(position)
            this.adapter?.data?.forEach { b ->
                b?.checked = false
                b?.editTextSelected = false
            }
            dto?.checked = true
            id_2 = dto?.id ?: 0
            if (dto?.id == -1) {
                dto.editTextSelected = true
            }else{
                KeyboardUtils.hideSoftInput(view)
                dto?.editTextSelected = false
            }
            this.adapter?.notifyDataSetChanged()
        }
        adapter?.addChildClickViewIds(R.id.view_block)
        // A tap on view_block inside an item selects it with the same steps as a tap on the whole
        // item.
        adapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val dto = this.adapter?.getItem(position)
            when(view.id){
                R.id.view_block -> {
                    this.adapter?.data?.forEach { b ->
                        b?.checked = false
                        b?.editTextSelected = false
                    }
                    dto?.checked = true
                    id_2 = dto?.id ?: 0
                    if (dto?.id == -1) {
                        dto.editTextSelected = true
                    }else{
                        KeyboardUtils.hideSoftInput(view)
                        dto?.editTextSelected = false
                    }
                    this.adapter?.notifyDataSetChanged()
                }
            }
        }

        findViewById<LinearLayout>(R.id.ll_wechat_pay).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_wechat_pay).setBackgroundResource(R.drawable.bg_r10_withdrawal_y)
            findViewById<LinearLayout>(R.id.ll_alipay_pay).setBackgroundResource(R.drawable.bg_r10_withdrawal_n)
            findViewById<TextView>(R.id.tv_wxpay).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            findViewById<TextView>(R.id.tv_alipay).setTextColor(ContextCompat.getColor(mContext, com.galnera.mylibrary.R.color.color_text3))
            pay_type = "wechat"
        }

        findViewById<LinearLayout>(R.id.ll_alipay_pay).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_wechat_pay).setBackgroundResource(R.drawable.bg_r10_withdrawal_n)
            findViewById<LinearLayout>(R.id.ll_alipay_pay).setBackgroundResource(R.drawable.bg_r10_withdrawal_y)
            findViewById<TextView>(R.id.tv_wxpay).setTextColor(ContextCompat.getColor(mContext, com.galnera.mylibrary.R.color.color_text3))
            findViewById<TextView>(R.id.tv_alipay).setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            pay_type = "alipay"
        }

        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            // Checks run in order: payment method, non-empty list, a selection, then a numeric
            // custom amount. For example, with id_2 -1 and a custom value of "abc", toIntOrNull
            // gives null and the user is asked to enter an amount.
            if (pay_type.isEmpty()) {
                PopTip.show("请选择支付方式")
                return@setOnClickListener
            }
            if (adapter?.data?.isEmpty() == true) return@setOnClickListener
            // The custom amount is always read from the last item in the list, whichever item is
            // selected, but it is used only when id_2 is -1.
            val customAmount = adapter?.data?.last()?.customValue ?: ""
            if (id_2 == 0) {
                PopTip.show("请先选择您要充值的金额")
                return@setOnClickListener
            }
            if (id_2 == -1 && customAmount.toIntOrNull() == null) {
                PopTip.show("请填写充值金额")
                return@setOnClickListener
            }
            // Preset options are requested at once. Any non-positive id that gets here (only -1 is
            // set by the shown code) first asks for confirmation, and the request is sent only
            // when the dialog calls back with 1.
            if (id_2 > 0) {
                viewModel.request(id_2, pay_type, customAmount)
            }else {
                val bean = DialogCommonBean()
                bean.btnTextL = "取消"
                bean.btnTextR = "确定"
                // customAmount is a plain integer here. For example, 50 entered with money_to_gold
                // 10 shows 500 gold.
                val dialog = DialogCommon(mContext,"温馨提示", "充值${customAmount}元\n得到${customAmount.toInt() * money_to_gold}金币", bean
                ) { s: Int ->
                    when (s) {
                        1 -> {
                            viewModel.request(id_2, pay_type, customAmount)
                        }
                    }
                }
                dialog.show()
            }

        }
    }

    /**
     * The data is reloaded each time the screen comes back to the front, for example after
     * returning from a payment app or the history screen, so the balance shown is refreshed.
     */
    override fun onResume() {
        super.onResume()
        viewModel.requestData()
    }

    override fun processLogic() {
        // Both flags default to true. When both rows are shown, WeChat is clicked first and Alipay
        // second, so Alipay ends up as the preselected method.
        if (MMKV.defaultMMKV().decodeBool("show_wechat_pay", true)) {
            findViewById<LinearLayout>(R.id.ll_wechat_pay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_wechat_pay).performClick()
        }else {
            findViewById<LinearLayout>(R.id.ll_wechat_pay).visibility = View.GONE
        }

        if (MMKV.defaultMMKV().decodeBool("show_alipay", true)) {
            findViewById<LinearLayout>(R.id.ll_alipay_pay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_alipay_pay).performClick()

        }else {
            findViewById<LinearLayout>(R.id.ll_alipay_pay).visibility = View.GONE
        }

        // If neither method is enabled, nothing could ever set pay_type, so submit is disabled and
        // labelled to say no payment method is available.
        if (findViewById<LinearLayout>(R.id.ll_wechat_pay).visibility == View.GONE && findViewById<LinearLayout>(R.id.ll_alipay_pay).visibility == View.GONE) {
            findViewById<SleTextButton>(R.id.btn_submit).isEnabled = false
            findViewById<SleTextButton>(R.id.btn_submit).text = "暂无可用支付方式"
        }

        findViewById<LinearLayout>(R.id.ll_kf_fu_charge).visibility = View.GONE

        viewModel.keFuList.observe(this) {

        }

        // On each response the previous choice is kept: with no selection, the first item whose
        // is_default is 1 is checked, and otherwise the item whose id equals id_2 is checked
        // again. If that id is no longer in the list, no item is checked but id_2 keeps its old
        // value.
        viewModel.data.observe(this) { data ->
            findViewById<TextView>(R.id.tv_gold).text = data.gold.toString()
            money_to_gold = data.money_to_gold.toInt()
            val newList = data?.goldconfig
            if (id_2 == 0) {
                for (i in 0 until (newList?.size ?: 0)) {
                    if (newList?.get(i)?.is_default == 1) {
                        newList[i]?.checked = true
                        id_2 = newList[i]?.id ?: 0
                        break
                    }
                }
            }else {
                for (i in 0 until (newList?.size ?: 0)) {
                    if (newList?.get(i)?.id == id_2) {
                        newList[i]?.checked = true
                        id_2 = newList[i]?.id ?: 0
                        break
                    }
                }
            }
            // The refreshed list, including its checked flags, is cached for the next launch of
            // this screen.
            val json = GsonUtils.toJson(newList)
            MMKV.defaultMMKV().encode("chong_zhi_list", json)
            adapter?.setNewInstance(newList)
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
        }

        // The meaning of data depends on type: 2 casts it to WxPayInfo for WeChat, 1 uses its
        // string form as the Alipay order, and -1 shows a dialog whose callback value 1 opens the
        // customer-service chat.
        viewModel.setRequestSucceedListener { type, data ->
            when(type){
                2 -> {
                    wxPayment(data as WxPayInfo?)
                }

                1 -> {
                    aliPayment(data.toString())
                }
                -1 -> {
                    val bean = DialogCommonBean()
                    bean.btnTextL = "取消"
                    bean.btnTextR = "USDT客服代充"
                    val dialog = DialogCommon(mContext, "温馨提示", "请联系在线人工客服代充或更换其它支付方式充值"
                        , bean) {
                        when (it) {
                            1 -> {
                                findViewById<TextView>(R.id.tv_ke_fu).performClick()
                            }
                        }
                    }
                    dialog.show()
                }
            }
        }
    }

    /**
     * 微信支付
     */
    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        // The WeChat API instance is created with the appid carried in the payment info, so a null
        // info gives a null appid.
        PaymentUtil.payWxPayment(WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid), wxPayInfo)
    }

    /**
     * 支付宝支付
     */
    private fun aliPayment(orderStr: String) {
        // orderStr is passed unchanged to PaymentUtil.payAlipay along with the activity context.
        PaymentUtil.payAlipay(mContext, orderStr)
    }

    /**
     * 杉德支付
     */
    private fun sandPay(orderJson: String) {
    }

}
