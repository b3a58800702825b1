/*
 * Shows a centered prompt with a cancel and a confirm button, reporting each tap to
 * mOnRequestSucceedListener as 0 or 1 with an empty string. An int "type" argument picks the
 * variant: 2 relabels both buttons and keeps the dialog open after confirm, while anything else
 * closes it on either button.
 */
package com.tencent.qcloud.tuikit.tuichat.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.MyApplication
import com.galnera.mylibrary.base.BaseDialogFragment
import com.tencent.qcloud.tuikit.tuichat.R

class DialogNoMoney : BaseDialogFragment() {

    override fun getContext(): Context = mContext

    override fun getLayoutRes(): Int = com.galnera.application.R.layout.dialog_chat_no_money

    private var type = 1

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.CENTER)
        // Width is 92% of the screen, truncated: a 1080 px screen gives 993 px; height wraps the
        // content.
        dialog!!.window?.setLayout((ScreenUtils.getScreenWidth() * 0.92).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(com.yanyue.kejicompany.R.style.custom_dialog)
    }

    override fun initAll() {
        // No arguments gives 1; a bundle without a "type" key gives getInt's 0, which behaves like
        // 1.
        type = if (arguments != null) requireArguments().getInt("type") else 1
        if (type == 2) {
            requireView().findViewById<SleTextButton>(com.galnera.application.R.id.tv_cancel).text = "错过缘分"
            requireView().findViewById<SleTextButton>(com.galnera.application.R.id.tv_ok).text = "立即充值"
        }
    }

    override fun setListener() {
        requireView().findViewById<SleTextButton>(com.galnera.application.R.id.tv_cancel).setOnClickListener(View.OnClickListener {
            mOnRequestSucceedListener?.result(0,"")
            dialog?.dismiss()
        })

        requireView().findViewById<SleTextButton>(com.galnera.application.R.id.tv_ok).setOnClickListener {
            mOnRequestSucceedListener?.result(1,"")
            // The handler reads type when clicked, so the value set in initAll applies.
            if(type != 2) {
                dialog?.dismiss()
            }
        }
    }

    override fun processLogic() {
        // Users flagged is_kefu == 1 get a toast and the dialog closes without any listener call.
        if (MyApplication.getInstance().user_2.is_kefu == 1) {
            ToastUtils.showShort("客服无法使用此功能")
            dismiss()
        }
    }



    companion object {
        fun newInstance(args: Bundle?): DialogNoMoney {
            val frag = DialogNoMoney()
            frag.arguments = args
            return frag
        }
    }
}
