/*
 * Runs an exchange screen: a three-column grid of exchange options, a wallet balance, a submit
 * button and a customer-service link. On start it shows the option list cached in MMKV, and a
 * pull-to-refresh asks ExchangeViewModel for a fresh one, which the items_2 observer caches and
 * displays. Item taps and child taps on view_block share one single-selection routine that stores
 * the chosen id in id_2. Submit reads id_2: a positive id is sent at once, and -1 uses a typed
 * amount after a confirmation dialog. The balance is requested on every onResume and shown through
 * the myWallet_2 observer.
 */
package com.galnera.application.ui.index4.exchange

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.ColorSpan
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import java.util.Random
import org.jetbrains.anko.startActivity

/**
 * 兑换
 */
class ExchangeActivity : BaseActivity() {
    /**
     * Created in initAll; the listener calls in setListener go through adapter?. and do nothing
     * while it is still null.
     */
    private var adapter: ExchangeAdapter?=null
    private val viewModel: ExchangeViewModel by viewModels()
    override fun getLayoutRes(): Int {
        return R.layout.activity_exchange
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        // 设置为 黑色icon
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "兑换"
        adapter = ExchangeAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading);
        adapter?.setEmptyView(R.layout.layout_empty_loading);
        // The cache is written by the items_2 observer with Gson and read back here with fastjson;
        // a missing or empty value leaves the loading empty view in place.
        val list=MMKV.defaultMMKV().decodeString("dui_huan_list","")
        if (list !=null &&list.isNotEmpty()) {
            adapter?.setNewInstance(JSON.parseArray(list,ExchangeListApi.Bean::class.java))
        }



        // Load-more is switched off, so onLoadMore below only clears the indicators.
        findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(false)
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Ending the refresh animation is left to the items_2 observer, which calls
                // finishRefresh once the list arrives.
                viewModel.requestList()


            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                srl?.finishRefresh()
                srl?.finishLoadMore(1000)
            }
        })

        // Single selection: every row's checked and editTextSelected flags are cleared, then the
        // tapped row is marked. The row with id -1 gets editTextSelected; for any other row the
        // keyboard is hidden. A null id stores 0 in id_2.
        adapter?.setOnItemClickListener { a, view, position ->
            val item = adapter?.getItem(position)

            adapter?.data?.forEach {
                it?.checked = false
                it?.editTextSelected = false
            }
            item?.checked = true


            id_2 = item?.id ?: 0
            if (item?.id == -1) {
                item.editTextSelected = true
            } else {

                KeyboardUtils.hideSoftInput(view)
                item?.editTextSelected = false
            }
            adapter?.notifyDataSetChanged()
           LogUtils.eTag("orange", "点击了：${item?.id}")
        }
        // Taps on view_block go through this listener, which repeats the item-click selection so
        // both paths leave the same state.
        adapter?.addChildClickViewIds(R.id.view_block);
        //按钮的子项点击事件
        adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {


            override fun onItemChildClick(adapterxx: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter?.getItem(position)

                if (view.id == R.id.view_block) {
                    adapter?.data?.forEach {
                        it?.checked = false
                        it?.editTextSelected = false
                    }
                    item?.checked = true
                    id_2 = item?.id ?: 0
                    if (item?.id == -1) {
                        item.editTextSelected = true
                    } else {

                        KeyboardUtils.hideSoftInput(view)
                        item?.editTextSelected = false
                    }
                    adapter?.notifyDataSetChanged()
                    LogUtils.eTag("orange", "点击了：${item?.id}的 view_block")

                }
            }


        })

        // id_2 0 means nothing is selected. For -1, customValue is taken from the last item in the
        // list and must parse as an integer. A positive id, e.g. 5, calls request(5, customValue)
        // with no dialog; any other id opens the confirmation dialog.
        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            val itemsxx = adapter?.data
            if (itemsxx?.isEmpty() == true) return@setOnClickListener
            val item = itemsxx?.last()
            val customValue=item?.customValue?:""
            val money_to_gold=item?.money_to_gold?:0
            val id = id_2
            if (id == 0) {
                PopTip.show("请先选择您要兑换的金额")
                return@setOnClickListener
            }
            if (id== -1&&customValue.toIntOrNull() == null) {
                PopTip.show("请填写兑换金额")
                return@setOnClickListener
            }

            if (id > 0) {
                viewModel.request(id,customValue)
            } else {
                val item = DialogCommonBean()
                item.btnTextL = "取消"
                item.btnTextR = "确定"
                // The confirmation shows the custom amount times the last item's money_to_gold,
                // e.g. 10 yuan at a rate of 100 shows 1000 gold.
                DialogCommon(mContext, "温馨提示", "使用"+customValue+"元\n兑换"+customValue.toInt()*money_to_gold+"金币", item, { which: Int ->
                    if (which == 1) {
                        // Only which == 1 sends the request, using id_2 as it is when the button
                        // is pressed.
                        viewModel.request(id_2,customValue)
                    }
                }).show()
            }

        }


        findViewById<TextView>(R.id.tv_history).setOnClickListener {
            // Opens the log screen with the extra "type" set to 19.
            startActivity<ExchangeLogActivity>("type" to 19)
        }
        findViewById<TextView>(R.id.tv_ke_fu).setOnClickListener {
            // Reads the current value of the customer-service list; if it is null or empty, a tip
            // is shown and no chat opens.
            val items = viewModel.getKeFuList().value
            if (items.isNullOrEmpty() || items.size <= 0) {
                PopTip.show("暂无在线客服")
                return@setOnClickListener

            }
            // Picks one entry at random, e.g. index 2 of 3, and opens a chat with its id, or "0"
            // if the id is null.
            val customerService = items[Random().nextInt(items.size)]
            TUIUtils.startChat("${customerService?.id ?: 0}", customerService?.nickname ?: "", 1)
        }
    }

    /**
     * Selected option id: 0 means none and -1 means a typed amount; it is set by taps and by the
     * first item of each new list.
     */
    var id_2 = 0
    override fun onResume() {
        super.onResume()
        // Requests the balance on every resume, so it updates after returning from another screen.
        viewModel.requestMyWallet()

    }
    override fun processLogic() {

        // The empty observer keeps this activity subscribed, and the click handler above reads the
        // list's latest value.
        viewModel.getKeFuList().observe(this) {

        }
        // Each new list preselects its first item, caches the list under "dui_huan_list", replaces
        // the adapter data and stops the refresh indicators; an empty list leaves id_2 unchanged.
        viewModel.items_2.observe(this) {
            if (it.size > 0){
                it[0].checked=true
                id_2=it?.get(0)?.id?:0
            }
            MMKV.defaultMMKV().encode("dui_huan_list",GsonUtils.toJson(it))
            adapter?.setNewInstance(it.toMutableList())
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
        }

        viewModel.myWallet_2.observe(this) {
            val item = it
            findViewById<TextView>(R.id.tv_money).text = item.money

        }
        val tvKeFu = findViewById<TextView>(R.id.tv_ke_fu)
        // Colors only the substring 在线客服 inside tv_ke_fu's existing text.
        tvKeFu.text=tvKeFu.text.toString().replaceSpan("在线客服"){
           ColorSpan("#5ACDFA")
       }
    }



}
