/*
 * Shows a membership screen with a horizontal list of plans to buy, a four-column grid of perks,
 * and the user's name, avatar and membership expiry. Plans are first shown from a JSON cache in
 * MMKV under "vip_list". They are then replaced whenever viewModel.vipItems_2 emits after
 * requestVipList, which runs on every onResume and on pull-to-refresh. Each emission caches the
 * list again and preselects its first plan. Tapping a plan moves the single checked flag and sets
 * rc_id. The submit button opens DialogPay and sends rc_id with "alipay" or "wechat" to
 * viewModel.request, whose success callback hands the result to the matching payment call.
 */
package com.galnera.application.ui.index4.vip

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.MineBean
import com.galnera.application.ui.index4.mymoney.DialogPay
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.kongzue.dialogx.dialogs.PopTip
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.yanyue.kejicompany.R

class VipActivity : BaseActivity() {

    private var type = 1
    /**
     * Id of the selected plan, where -1 means none is selected. It is set by a tap or by the first
     * plan of each emission, and read when the submit button is pressed.
     */
    var rc_id = -1
    val viewModel: VipViewModel by viewModels()
    private var adapter: VipAdapter? = null

    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_vip
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary))
        BarUtils.setStatusBarLightMode(this, true)
        val titleView = findViewById<TextView>(R.id.tv_topbar_title)
        titleView.text = "会员中心"
        // The adapter starts empty with the loading empty view until either the cache or the
        // network fills it.
        adapter = VipAdapter(mutableListOf())
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView).layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView).adapter = adapter
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
        // This cache is written in processLogic with GsonUtils and read back here with fastjson,
        // so the plan field names must survive both libraries. When nothing has been stored yet,
        // the parse is skipped and the loading view stays up.
        val vip_list = MMKV.defaultMMKV().decodeString("vip_list", "")
        if (!vip_list.isNullOrEmpty()) {
            adapter?.setNewInstance(JSON.parseArray(vip_list, VipListApi.Bean.VipconfigDTO::class.java))
        }
        // Only pull-to-refresh is used, so the load-more callback below only closes the
        // indicators.
        findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.setEnableLoadMore(false)
        initTeQuan()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.requestVipList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishLoadMore(1000)
                }
            })
        // Single selection: every item is unchecked first and then the tapped one is checked, so
        // at most one plan is highlighted. A full refresh is needed because the previously checked
        // row must be redrawn as well.
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            adapter?.data?.forEach {
                it?.checked = false
            }
            item?.checked = true
            rc_id = item?.id ?: -1
            adapter?.notifyDataSetChanged()
        }
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            // Without a selected plan there is nothing to order, so the dialog is not opened.
            if (rc_id == -1) {
                PopTip.show("请先选择您要开通的会员套餐")
                return@setOnClickListener
            }
            (DialogPay.newInstance(Bundle().apply { putSerializable("type", 1) })
                .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, result: Any?) {
                        // A DialogPay result of 1 means Alipay and 2 means WeChat; any other value
                        // starts no order.
                        when (type) {
                            1 -> {
                                viewModel.request(rc_id, "alipay")
                            }
                            2 -> {
                                viewModel.request(rc_id, "wechat")
                            }
                        }
                    }
                }))?.show(supportFragmentManager, "DialogPay")
        }
    }


    override fun processLogic() {
        // Null nickname or avatar falls back to an empty string, so the view never receives null.
        findViewById<TextView>(com.galnera.application.R.id.tv_nickname).text = MyApplication.getInstance().user_2.nickname ?: ""
        ImageLoader.loadHead(mContext, findViewById<RoundedImageView>(com.galnera.application.R.id.riv), MyApplication.getInstance().user_2.avatar ?: "")
        viewModel.vipItems_2.observe(this) {
            // A null or "0" vip_endtime means no membership. Otherwise the value is read as
            // seconds and multiplied by 1000 for milliseconds, so "1700000000" becomes
            // 1700000000000 before it is formatted as yyyy-MM-dd.
            if (StringUtils.equals(it.vip_endtime ?: "0", "0")) {
                findViewById<TextView>(com.galnera.application.R.id.tv_vip_time)
                    .setText("未开通会员")
            } else {
                findViewById<TextView>(com.galnera.application.R.id.tv_vip_time)
                    .setText("会员有效期至"+TimeUtils.millis2String((it?.vip_endtime ?: "0").toLong() * 1000, TimeUtils.getSafeDateFormat("yyyy-MM-dd")))
            }
            val vipconfig = it.vipconfig
            // Each emission preselects the first plan, which overrides any earlier tap. Because
            // onResume re-requests the list, returning to this screen resets the choice to the
            // first plan.
            if(vipconfig.size > 0){
                vipconfig.get(0).checked = true
                rc_id = vipconfig.get(0).id
            }
            // The fresh list is cached before it is shown, so the next launch can display it
            // immediately.
            MMKV.defaultMMKV().encode("vip_list", GsonUtils.toJson(vipconfig))
            adapter?.setNewInstance(vipconfig)
            findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishRefresh()
            findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishLoadMore()
        }

        // Type 1 passes the result as an Alipay order string, and type 2 casts it to WxPayInfo;
        // any other type is ignored.
        viewModel.setRequestSucceedListener { type, result ->
            when (type) {
                1 -> {
                    aliPayment(result.toString())
                }
                2 -> {
                    wxPayment(result as WxPayInfo?)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The list and expiry are requested on every resume, which also covers coming back from a
        // payment app, so a finished purchase shows without a manual refresh.
        viewModel.requestVipList()
    }

    /**
     * The perks are fixed locally. Only the first label takes a value from user_2, read once when
     * the screen is created.
     */
    private fun initTeQuan() {
        val adapter = VipItemAdapter(mutableListOf())
        // Four columns place the seven perks in two rows of four and three.
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView2).layoutManager = GridLayoutManager(mContext,4)
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView2).adapter = adapter
        adapter.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
        val list = mutableListOf<MineBean>()
        list.add(MineBean().load2("聊天${MyApplication.getInstance().user_2.vip_chat_discount}折", com.galnera.application.R.mipmap.my_man_hui1))
        list.add(MineBean().load2("充值送金币", com.galnera.application.R.mipmap.my_man_hui2))
        list.add(MineBean().load2("访客记录", com.galnera.application.R.mipmap.my_man_hui3))
        list.add(MineBean().load2("优先推荐", com.galnera.application.R.mipmap.my_man_hui4))
        list.add(MineBean().load2("热门动态", com.galnera.application.R.mipmap.my_man_hui5))
        list.add(MineBean().load2("昵称变色", com.galnera.application.R.mipmap.my_man_hui6))
        list.add(MineBean().load2("专属标识", com.galnera.application.R.mipmap.my_man_hui7))
        adapter.setNewInstance(list)
    }

    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        // The WeChat API instance is created with the appid carried by the payment info itself.
        val api = WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid)
        PaymentUtil.payWxPayment(api, wxPayInfo)
    }

    private fun aliPayment(alipay: String) {
        PaymentUtil.payAlipay(mContext, alipay)
    }

}
