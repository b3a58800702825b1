/*
 * Shows VIP plans in a horizontal list inside a full-width bottom dialog, lets the user pick one
 * and starts payment for it. initAll sets up the adapter and requests the plans, processLogic
 * fills the list and preselects the first plan, and setListener tracks the chosen plan and opens
 * DialogPay. The DialogPay result selects the "alipay" or "wechat" channel for viewModel.request,
 * and the view model's success callback passes the returned order data to Alipay or WeChat. rc_id
 * is the state these steps share.
 */
package com.galnera.application.ui.index4.vip

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.ui.index4.mymoney.DialogPay
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class DialogChatVip : BaseDialogFragment() {
    companion object {
        fun newInstance(args: Bundle): DialogChatVip {
            val fragment = DialogChatVip()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel by viewModels<VipViewModel>()
    private var type 			=1
    private var user_id 		=""
    /**
     * Id of the selected plan; -1 means no plan is selected, and the submit button refuses to
     * continue in that case.
     */
    var rc_id=-1
    private var adapter : VipAdapter?=null
    override fun onStart() {
        super.onStart()
        val dialogWindow = this.dialog!!.window
        // context here comes from the getContext override below, which returns mContext.
        dialogWindow?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
		dialogWindow?.setGravity(Gravity.BOTTOM)
		dialogWindow?.setLayout(ScreenUtils.getScreenWidth(),
			WindowManager.LayoutParams.WRAP_CONTENT)
		dialogWindow?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    override fun initAll() {
		type 	=arguments?.getInt("type")   ?:1
		user_id =arguments?.getString("user_id") ?:""
		adapter	=VipAdapter(ArrayList())
		requireView().findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView).apply {
			layoutManager =LinearLayoutManager(mContext).apply {
				orientation =LinearLayoutManager.HORIZONTAL
			}
			adapter =this@DialogChatVip.adapter
		}
		adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
		viewModel.requestVipList()
    }

    override fun setListener() {
		adapter?.setOnItemClickListener { baseAdapter, view, position ->
			adapter?.getItem(position).let {
				adapter?.data?.forEach {list->
					list?.apply {
						checked =false
					}
				}
				it?.apply {
					checked =true
				}
				rc_id =it?.id ?:-1
				adapter?.notifyDataSetChanged()
			}
		}
		requireView().findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
			if (rc_id == -1){
				ToastUtils.showShort("请先选择您要开通的会员套餐")
				return@setOnClickListener
			}
			// A DialogPay result of 1 requests an Alipay order and 2 a WeChat order for rc_id; any
			// other value does nothing.
			DialogPay.newInstance(Bundle().apply { putSerializable("type", 1) }).setRequestResultListener(object :BaseDialogFragment.OnRequestSucceedListener{
				override fun result(type: Int, result: Any) {
					when(type){
						1->{
							viewModel.request(rc_id,"alipay")
						}
						2->{
							viewModel.request(rc_id,"wechat")
						}
					}
				}
			})?.show(childFragmentManager,"DialogPay")
		}
    }

    override fun processLogic() {
		viewModel.vipItems_2.observe(this){
			it.vipconfig.let {
				// An empty plan list leaves rc_id unchanged and checks nothing.
				if (it.size>0){
					it[0].checked =true
					rc_id =it[0].id
				}
				adapter?.setNewInstance(it)
			}
		}
		// For type 1 the result is sent to Alipay as a string; for type 2 it is cast to WxPayInfo.
		viewModel.setRequestSucceedListener { type, result ->
			when(type){
				1->{
					aliPayment(result.toString())
				}
				2->{
					wxPayment(result as WxPayInfo?)
				}
			}
		}
    }

    override fun getContext(): Context {
		return mContext
    }

    override fun getLayoutRes(): Int {
		return com.galnera.application.R.layout.dialog_chat_buy_vip
    }



	private fun wxPayment(wxPayInfo: WxPayInfo?) {
		// The WeChat API is created with the appid from the order response.
		val api = WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid)
		PaymentUtil.payWxPayment(api, wxPayInfo)
	}
	private fun aliPayment(wxPayInfo: String) {
		PaymentUtil.payAlipay(mContext, wxPayInfo)
	}
}
