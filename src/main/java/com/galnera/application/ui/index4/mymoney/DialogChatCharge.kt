/*
 * Shows a bottom-anchored recharge dialog that lists gold packages from MyMoneyViewModel in a
 * three-column grid and starts a payment for the chosen one. processLogic loads the data and
 * preselects the first package. Row taps and view_block taps keep a single selection and record
 * its id in rc_id. Submit checks the selection and opens DialogPay. The channel it reports (1 or
 * 2) becomes a viewModel.request call, and the view model's success callback passes the result to
 * the Alipay or WeChat helper and closes this dialog.
 */
package com.galnera.application.ui.index4.mymoney

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.webview.WebViewActivity
import com.kongzue.dialogx.dialogs.PopTip
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class DialogChatCharge : BaseDialogFragment() {

    companion object {
        /**
         * The bundle is read in initAll: "type" as an Int defaulting to 1 and "user_id" as a
         * String defaulting to empty.
         */
        fun newInstance(arguments: Bundle?): DialogChatCharge {
            val fragment = DialogChatCharge()
            fragment.arguments = arguments
            return fragment
        }
    }

    private var adapter: ChatChargeAdapter? = null
    override fun getLayoutRes() = com.galnera.application.R.layout.dialog_chat_charge


    /**
     * Window styling happens in onStart, once the dialog window exists: a transparent background,
     * full screen width, content height and bottom gravity.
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
        dialog!!.window?.setLayout(ScreenUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(R.style.ShowDialogBottom)
    }
    /**
     * Both are filled from the fragment arguments in initAll.
     */
    private var type = 1
    private var user_id =""
    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
        user_id = arguments?.getString("user_id") ?: ""
        adapter = ChatChargeAdapter(arrayListOf())
        // The empty loading view shows until the data observer in processLogic supplies the
        // package list.
        requireView().findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView).adapter = adapter
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)

    }

    /**
     * Returns the non-null mContext, so ContextCompat.getColor in onStart always gets a Context.
     */
    override fun getContext(): Context {
        return mContext
    }
    override fun setListener() {

        // Keeps a single selection by clearing checked and editTextSelected on every item, then
        // marking the tapped one and copying its id into rc_id (0 if it has none). Id -1 enables
        // typing in that entry; any other id hides the keyboard. notifyDataSetChanged redraws
        // every row because several items changed.
        adapter?.setOnItemClickListener { _, view, position ->
            val dto = adapter?.getItem(position)
            adapter?.data?.forEach {f->
                f?.checked =false
                f?.editTextSelected = false
            }
            dto?.checked = true
            rc_id = dto?.id ?: 0
            if (dto?.id != -1){
                KeyboardUtils.hideSoftInput(view)
                dto?.editTextSelected = false
            }else{
                dto?.editTextSelected = true
            }
            adapter?.notifyDataSetChanged()
            LogUtils.eTag("orange","点击了：${dto?.id}")
        }
        // A tap on the view_block child runs the same selection steps as a tap on the row itself.
        adapter?.addChildClickViewIds(com.galnera.application.R.id.view_block)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val dto = adapter?.getItem(position)
            when (view.id) {
                com.galnera.application.R.id.view_block -> {
                    adapter?.data?.forEach {f->
                        f?.checked =false
                        f?.editTextSelected = false
                    }
                    dto?.checked = true
                    rc_id = dto?.id ?: 0
                    if (dto?.id != -1){
                        KeyboardUtils.hideSoftInput(view)
                        dto?.editTextSelected = false
                    }else{
                        dto?.editTextSelected = true
                    }
                    adapter?.notifyDataSetChanged()
                    LogUtils.eTag("orange","点击了：${dto?.id}的 view_block")
                }

            }
        }
        requireView().findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            // An empty package list makes submit do nothing.
            if(adapter?.data?.isEmpty() == true){
                return@setOnClickListener
            }
            val id: Int = rc_id
            // The typed amount is always read from the last item in the list, whichever item is
            // selected.
            val custom_value: String = adapter?.data?.last()?.customValue ?: ""
            // rc_id 0 means nothing is selected. For example, an empty goldconfig list leaves
            // rc_id at its initial 0.
            if (id == 0){
                ToastUtils.showShort("请先选择您要充值的金额")
                return@setOnClickListener
            }else{
                // id -1 is the entry with a user-typed amount
                if (id == -1 && custom_value.isEmpty()){
                    PopTip.show("请填写充值金额")
                    return@setOnClickListener
                }

            }
            val bundle = Bundle()
            bundle.putSerializable("type", 1)

            // DialogPay reports the chosen channel through result: 1 requests with "alipay", 2
            // with "wechat", and any other value is ignored. rc_id is read when the callback runs.
            val dialog = DialogPay.newInstance(bundle)
                .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, result: Any?) {
                        when (type) {
                            1 -> {
                                viewModel.request(rc_id, "alipay", custom_value)
                            }
                            2 -> {
                                viewModel.request(rc_id, "wechat", custom_value)
                            }
                        }
                    }
                })
            dialog?.show(childFragmentManager, "DialogPay")
        }
        // Opens the recharge agreement page, which is the web_page address with key=useragreement
        // appended.
        requireView().findViewById<TextView>(com.galnera.application.R.id.tv_pro).setOnClickListener {
            WebViewActivity.loadUrl(
                mContext,
                ApiService().web_page+"?key=useragreement",
                "充值协议"
            )
        }
    }

    /**
     * Holds the selected package id: 0 for none, -1 for the custom-amount entry.
     */
    private var rc_id = 0

    private val viewModel: MyMoneyViewModel by viewModels()

    override fun processLogic() {
        viewModel.requestData()
        // Each emission updates the balance text, checks the first package and copies its id into
        // rc_id, so submit works without a tap, then replaces the adapter's list.
        viewModel.data.observe(this) {
            requireView().findViewById<TextView>(com.galnera.application.R.id.tv_gold).text = "余额${it.gold}金币"
            if (it.goldconfig.size > 0){
                it.goldconfig[0].checked = true
                rc_id = it.goldconfig[0].id
            }
            adapter?.setNewInstance(it.goldconfig)
        }
        // The success type follows the payment channel: for 1 the result's string is handed to
        // Alipay, for 2 the result is cast to WxPayInfo.
        viewModel.setRequestSucceedListener { type, result ->
            when(type){
                1 -> {
                    aliPayment(result.toString())
                }
                2 -> {
                    wxPayment(result as WxPayInfo?)
                }
            }
        }
    }

    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        // The WeChat API instance is created with the appid carried in the payment info.
        val mWxApi = WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid)
        PaymentUtil.payWxPayment(mWxApi, wxPayInfo)
        // The dialog closes as soon as the payment is launched; the payment outcome is not handled
        // here.
        dialog?.dismiss()

    }

    private fun aliPayment(info: String) {
        PaymentUtil.payAlipay(mContext, info)
        dialog?.dismiss()
    }
}
