/*
 * A bottom-sheet dialog that lets the user pick Alipay or WeChat Pay. It hides either option when
 * its MMKV flag is false. The choice goes back through mOnRequestSucceedListener as code 1 for
 * Alipay or 2 for WeChat, which is the same numbering MyMoneyViewModel.request uses in its own
 * results.
 */
package com.galnera.application.ui.index4.mymoney

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.dialog_payment.view.*

class DialogPay : BaseDialogFragment() {
    override fun getLayoutRes() = com.galnera.application.R.layout.dialog_payment
    // Returns the base class's mContext, which onStart passes to ContextCompat.getColor.
    override fun getContext(): Context {
        return mContext
    }
    // Restyles the window on every start: transparent background, pinned to the bottom, full
    // screen width with wrapped height, and the ShowDialogBottom animation.
    override fun onStart() {
        super.onStart()
        if (dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.transparent
                    )
                )
            )
        }
        if (dialog!!.window != null) {
            dialog!!.window!!.setGravity(Gravity.BOTTOM)
        }
        if (dialog!!.window != null) {
            dialog!!.window!!.setLayout(
                ScreenUtils.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        if (dialog!!.window != null) {
            dialog!!.window!!.setWindowAnimations(R.style.ShowDialogBottom)
        }
    }

    override fun initAll() {
        // Both flags default to true, so a missing key keeps the option visible.
        if(!MMKV.defaultMMKV().decodeBool("show_wechat_pay",true)){
            requireView().ll_wx.visibility = View.GONE
        }
        if(!MMKV.defaultMMKV().decodeBool("show_alipay",true)){
            requireView().ll_alipay.visibility = View.GONE
        }
        // This check reads the visibility set just above, so both options hidden means the user
        // gets a short toast saying no payment method is available.
        if(requireView().ll_wx.visibility == View.GONE&&requireView().ll_alipay.visibility == View.GONE){
            ToastUtils.showShort("暂无可用支付方式")
        }
    }

    override fun setListener() {
        // The listener gets an empty message and the dialog dismisses itself, so the caller only
        // sees the type code.
        requireView().ll_alipay.setOnClickListener {
            mOnRequestSucceedListener?.result(1, "")
            dialog?.dismiss()
        }
        requireView().ll_wx.setOnClickListener {
            mOnRequestSucceedListener?.result(2, "")
            dialog?.dismiss()
        }
    }

    override fun processLogic() {

    }

    companion object {
        /**
         * The bundle, null included, becomes the fragment's arguments.
         */
        fun newInstance(bundle: Bundle?): DialogPay {
            val dialogPay = DialogPay()
            dialogPay.arguments = bundle
            return dialogPay
        }
    }
}
