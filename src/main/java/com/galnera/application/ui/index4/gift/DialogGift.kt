/*
 * Shows a bottom-anchored gift picker and sends the chosen gift, either as an instant-messaging
 * custom message or by passing the gift details back to the caller. Gifts come from the MMKV cache
 * in initAll and later from the view model's items_2; both paths cut the list into pages of eight,
 * each page a 4-column grid inside the ViewPager. A tap on a gift marks it checked in
 * allGiftBeans, and refresh copies that choice into every grid adapter and records gift_id and
 * gift_price, while the quantity popup sets number. Submit sends a request through the view model,
 * and its success callback picks the next step by result code.
 */
package com.galnera.application.ui.index4.gift

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.galnera.application.ui.index4.gift.gift_right.GiftRightBean
import com.galnera.application.ui.index4.gift.gift_right.PopGiftRight
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.MathDoubleUtil
import com.galnera.mylibrary.utils.MyUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage
import kotlinx.android.synthetic.main.dialog_gift.*
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Reads "type", "user_id" and "dt_id" from its arguments, which newInstance sets; the host
 * receives results through mOnRequestSucceedListener.
 */
class DialogGift : BaseDialogFragment() {
    private var popGiftRight: PopGiftRight? = null
    internal var beanResultRight: GiftRightBean? = null
    private val viewModel by viewModels<GiftViewModel>()

    /**
     * type falls back to 1 when the argument is missing; number holds the quantity as text and is
     * parsed with toInt only when a price is computed; gift_price stays 0 until refresh records a
     * selected gift.
     */
    private var type: Int = 1
    private var user_id: String = ""
    private var dt_id: String = ""
    internal var gift_id: String = ""
    internal var number = "1"
    private var gift_price = 0

    /**
     * The window is styled here because the dialog window exists by onStart; it gets a transparent
     * background, sits at the bottom at full screen width with wrapped height, and uses the bottom
     * show animation.
     */
    override fun onStart() {
        super.onStart()
                dialog!!.window?.setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            context,
                            R.color.transparent
                        )
                    )
                )
                dialog!!.window?.setGravity(Gravity.BOTTOM)
                dialog!!.window?.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                dialog!!.window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    /**
     * Builds the four quantity presets in the order 52, 10, 5, 1, where name carries the count
     * that later becomes number, then builds gift pages from the cached list.
     */
    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
        user_id = arguments?.getString("user_id") ?: ""
        dt_id = arguments?.getString("dt_id") ?: ""
        // Clearing first keeps a repeated initAll from adding the presets twice.
        beenRight.clear()
        var bean = GiftRightBean()
        bean.name = "52"
        bean.content = "喜欢你"
        beenRight.add(bean)
        bean = GiftRightBean()
        bean.name = "10"
        bean.content = "十全十美"
        beenRight.add(bean)
        bean = GiftRightBean()
        bean.name = "5"
        bean.content = "五彩斑斓"
        beenRight.add(bean)
        bean = GiftRightBean()
        bean.name = "1"
        bean.content = "一见钟情"
        beenRight.add(bean)

        var strGiftList = MMKV.defaultMMKV().decodeString("gift_list","")
        // The block runs when the cached string is non-empty, or when it is null, in which case
        // giftList is null and an empty list builds zero pages; an empty string skips the block
        // and leaves the pager empty until items_2 delivers.
        if(strGiftList == null || strGiftList.isNotEmpty()){
            val giftList = if(strGiftList!=null) JSON.parseArray(strGiftList, GiftBean::class.java) else null
            val giftBeans = giftList?:ArrayList()
            allGiftBeans = giftBeans.toMutableList()
            val size = 8
            views.clear()
            var i: Int = 0
            var j: Int = 0
            try {
                // Paging example: 19 gifts give pages [0,8), [8,16) and [16,19), so map keys 0, 1
                // and 2 hold 8, 8 and 3 gifts; each page is a subList view of giftBeans.
                while (i < giftBeans.size) {
                    val itemSize = i + size
                    val lists: List<GiftBean> =
                        (if (itemSize > giftBeans.size) giftBeans.subList(i, giftBeans.size) else giftBeans.subList(
                            i,
                            itemSize
                        ))
                    map[j] = lists
                    j++
                    i = itemSize
                    views.add(initGridView(lists))
                }
                val adapter = GiftPagerAdapter(views)
                vp.adapter = (adapter)
                circleIndicator.setViewPager(vp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setListener() {
        ll_number.setOnClickListener {
            // The popup is created once and reused, so the current count text is passed to it only
            // on the first open; its callback sets both the label and number, with "1" when the
            // preset name is null.
            if (popGiftRight == null) popGiftRight =
                PopGiftRight(mContext, beenRight, tv_count_gift_to.text.toString()) { bean ->
                    beanResultRight = bean
                    tv_count_gift_to.text = beanResultRight?.name
                    number = beanResultRight?.name ?: "1"
                }
            // The popup is shown at the bottom-right of the window, 25 px from the right edge and
            // 58 dp above the bottom, with ll_position supplying the window.
            popGiftRight?.showAtLocation(
                ll_position,
                Gravity.BOTTOM or Gravity.RIGHT,
                25,
                SizeUtils.dp2px(58f)
            )
        }
        tv_charge.setOnClickListener {
            AnkoInternals.internalStartActivity(
                requireActivity(),
                MyMoneyActivity::class.java,
                emptyArray()
            )
        }
        btn_submit.setOnClickListener {
            // With no gift selected, the user sees a toast and no request is sent.
            if(gift_id.isEmpty()){
                ToastUtils.showShort("请选择您要赠送的礼物")
                return@setOnClickListener
            }
            viewModel.request(type,user_id,dt_id,gift_id,number)
        }
    }

    override fun processLogic() {
        // Shows the wallet's gold balance whenever myWallet_2 emits.
        viewModel.myWallet_2.observe(this){
            tv_gold.text = "${it.gold}"
        }
        viewModel.items_2.observe(this,{
            // Only a non-empty list replaces the cache and the pages; a null or empty result keeps
            // the current ones.
            if(it!=null && it.size>0){
                var strGiftList = GsonUtils.toJson(it)
                MMKV.defaultMMKV().encode("gift_list",strGiftList)
                // The cast needs the delivered list to be mutable at runtime, because later
                // selections write checked flags into these beans.
                allGiftBeans = it as MutableList<GiftBean>
                views.clear()
                var i: Int = 0
                var j: Int = 0
                var item_count = 8
                try {
                    while (i < it.size) {
                        val itemSize = i + item_count
                        val lists: List<GiftBean> =
                            (if (itemSize > it.size) it.subList(
                                i,
                                it.size
                            ) else it.subList(
                                i,
                                itemSize
                            ))
                        map[j] = lists
                        j++
                        i = itemSize
                        views.add(initGridView(lists))
                    }
                    val adapter =
                        GiftPagerAdapter(views)
                    vp.setAdapter(adapter)
                    circleIndicator.setViewPager(vp)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        })

        // data is compared with gift ids in the current items_2 value; if no gift matches, for
        // example because items_2 has not loaded yet, a toast is shown and the dialog closes.
        viewModel.setRequestSucceedListener { code,data->
            when(code){
                1,3->{
                    val gifts = viewModel.items_2.value?.filter {
                        it.id == data
                    }
                    if((gifts?.size ?: 0) >0 ){
//                        在线赠送礼物
                        val gift_name = gifts?.get(0)?.name + "x" + number
                        val gift_url = gifts?.get(0)?.image?:""
                        val svga = gifts?.get(0)?.special?:""
                        val md5 = gifts?.get(0)?.md5?:""
                        // Worked price: a value of 10 with number "5" gives 50; with the defaults
                        // plat_scale_after 1.0 and money_to_gold 10.0 this becomes 50 × 1.0 / 10.0
                        // = 5.0 before formatDouble.
                        val money = gift_price * number.toInt()

                        val gole_to_money = MMKV.defaultMMKV().decodeDouble("plat_scale_after",1.00)
                        val money_to_gole = MMKV.defaultMMKV().decodeDouble("money_to_gold",10.00)

                        var price = MathDoubleUtil.mul(money.toDouble(), gole_to_money)
                        price = MathDoubleUtil.div(price, money_to_gole)
                        val securities = MathDoubleUtil.formatDouble(price)

                        // Codes 1 and 3 send the message to user_id; the caller is told only after
                        // the send succeeds.
                        sendGiftMessage(user_id, gift_name,gift_url,svga,securities,md5 )
                    }else {
                        ToastUtils.showShort("已赠送")
                        dialog?.dismiss()
                    }
                }
                2,4->{
                    val gifts = viewModel.items_2.value?.filter {
                        it.id == data
                    }
                    if((gifts?.size ?: 0) >0){
                        val gift_name = gifts?.get(0)?.name + "x" + number
                        val gift_url = gifts?.get(0)?.image?:""
                        val svga = gifts?.get(0)?.special?:""
                        val md5 = gifts?.get(0)?.md5?:""

                        val money = gift_price * number.toInt()

                        val gole_to_money = MMKV.defaultMMKV().decodeDouble("plat_scale_after",1.00)
                        val money_to_gole = MMKV.defaultMMKV().decodeDouble("money_to_gold",10.00)

                        var price = MathDoubleUtil.mul(money.toDouble(), gole_to_money)
                        price = MathDoubleUtil.div(price, money_to_gole)
                        val securities = MathDoubleUtil.formatDouble(price)

                        // Codes 2 and 4 skip messaging and pass the caller, in this order, the
                        // name with count, the image, special, the computed price and md5, joined
                        // by MyUtils.listToString, together with the original code.
                        val list = java.util.ArrayList<String>()
                        list.add(gift_name)
                        list.add(gift_url)
                        list.add(svga)
                        list.add(securities)
                        list.add(md5)
                        mOnRequestSucceedListener?.result(code, MyUtils.listToString(list))
                        dialog?.dismiss()
                    }else {
                        ToastUtils.showShort("已赠送")
                        dialog?.dismiss()
                    }
                }
            }
        }
    }

    var allGiftBeans:MutableList<GiftBean> = ArrayList()

    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.dialog_gift;
    }

    /**
     * Returns mContext, which the ContextCompat call in onStart depends on.
     */
    override fun getContext(): Context {
        return mContext
    }

    override fun onResume() {
        super.onResume()
        viewModel.myWallet_2
    }

    /**
     * beenRight holds the quantity presets, map holds the gifts of each page, adapters holds every
     * grid adapter that refresh walks, and views holds the page views given to GiftPagerAdapter.
     */
    private val beenRight: MutableList<GiftRightBean> = java.util.ArrayList()
    internal var map: MutableMap<Int, List<GiftBean>> = HashMap()
    internal var adapters: MutableList<GiftAdapter> = ArrayList()
    internal var views: MutableList<View> = ArrayList()

    /**
     * Inflates one page with a 4-column grid; casting the page list to MutableList works because
     * subList of an ArrayList is mutable.
     */
    private fun initGridView(listGiftBean: List<GiftBean>): View {
        val view = layoutInflater.inflate(com.galnera.application.R.layout.layout_gift_grid, null)
        val gv = view.findViewById<View>(com.galnera.application.R.id.gv) as RecyclerView
        val adapter = GiftAdapter(listGiftBean as MutableList<GiftBean>)
        gv.layoutManager = GridLayoutManager(mContext, 4)
        gv.adapter = adapter
        // A tap sets checked on exactly the gifts in allGiftBeans whose id equals the tapped one,
        // then refresh pushes that choice into every page.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val bean = baseQuickAdapter.getItem(i) as GiftBean
            for (bean1 in allGiftBeans) {
                bean1.checked = bean1.id == bean.id
            }
            refresh()
        }
        adapters.add(adapter)
        return view
    }

    /**
     * Uses the first checked gift; if none is checked, nothing changes, so gift_id and gift_price
     * keep their earlier values.
     */
    fun refresh(){
        val checkedGifts = allGiftBeans.filter {
            it.checked
        }

        if(checkedGifts.size>0){
            val checkedGift = checkedGifts[0]
            for (graAdapter in adapters) {
                for (dt in graAdapter.data){
                    dt?.let {
                        it.checked = checkedGift.id == dt.id
                    }
                    // Each adapter item is matched by id, so the selection is recorded even when
                    // the adapter holds different bean objects than allGiftBeans.
                    if (checkedGift.id == dt.id) {
                        gift_id = checkedGift.id?:""
                        gift_price = checkedGift.value
                    }
                }
                graAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 发送礼物信息
     * */
    fun sendGiftMessage(user_id:String,message: String,imageUrl:String,svga:String,price:String,md5:String){
        // The message body is a CustomHelloMessage with businessID "text_link", the name, the
        // image link, svga and md5, serialized with Gson and sent as bytes; the price text goes
        // separately into cloud custom data under "redPacketsMoney".
        val gson = Gson()
        val customHelloMessage = CustomHelloMessage()
        customHelloMessage.businessID = "text_link"
        customHelloMessage.text = message
        customHelloMessage.link = imageUrl
        customHelloMessage.svga = svga
        customHelloMessage.md5 = md5
        val s = gson.toJson(customHelloMessage)

        val giftPrice = "+${price}元"
        val cloudCustomData = HashMap<String, String>()
        val gson1 = Gson()
        cloudCustomData["redPacketsMoney"] = giftPrice

        val info = V2TIMManager.getInstance()
        info.sendC2CCustomMessage(s.toByteArray(), user_id, object:V2TIMValueCallback<V2TIMMessage>{
            override fun onSuccess(t: V2TIMMessage?) {
                // Cloud custom data is attached only after the send succeeds and is saved through
                // modifyMessage with a null callback, so a failed modification is not reported.
                t?.setCloudCustomData(gson1.toJson(cloudCustomData))
                V2TIMManager.getMessageManager().modifyMessage(t,null)

                // The success toast shows only when there is no svga animation; the caller then
                // gets svga, gift_id, number and md5 with code 1.
                if(svga.isEmpty())
                    ToastUtils.showShort("赠送成功")
                val list = java.util.ArrayList<String>()
                list.add(svga)
                list.add(gift_id)
                list.add(number)
                list.add(md5)
                val giftMessage = MyUtils.listToString(list)
                mOnRequestSucceedListener?.result(1, giftMessage)
                dialog?.dismiss()

            }

            // On failure the error is logged and shown, the dialog closes and the listener is not
            // called.
            override fun onError(code: Int, desc: String?) {
                LogUtils.eTag("orange","赠送礼物消息发送失败，$desc")
                ToastUtils.showShort(desc.toString())
                dialog?.dismiss()
            }
        })
    }

    companion object {
        /**
         * A null bundle leaves arguments null, so initAll uses type 1 and empty ids.
         */
        fun newInstance(args: Bundle?): DialogGift {
            val fragment = DialogGift()
            fragment.arguments = args
            return fragment
        }
    }
}
