/*
 * Shows a bottom-anchored dialog about another user, with report, block-toggle and cancel buttons.
 * The arguments supply a type and a user id, and the id is used to load that user's profile
 * through DialogMoreActionViewModel. The profile's is_black value sets the block button's label
 * and decides whether a tap blocks or unblocks. A request that succeeds with code 1 closes the
 * dialog.
 */
package com.galnera.application.ui.index4.personalcenter.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ScreenUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.ui.index4.report.ReportActivity
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseDialogFragment
import org.jetbrains.anko.startActivity

class DialogMoreAction : BaseDialogFragment() {
    companion object {
        /**
         * Passes args through as they are; initAll reads an Int under "type" and a String under
         * "user_id", falling back to 1 and an empty id.
         */
        fun newInstance(args: Bundle?): DialogMoreAction {
            return DialogMoreAction().apply {
                arguments = args
            }
        }
    }

    private val viewModel by viewModels<DialogMoreActionViewModel>()
    private var type=1
    private var user_id=""

    override fun onStart() {
        super.onStart()
        //设置window属性
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        // Full screen width with wrapped height, together with bottom gravity, makes the dialog
        // span the bottom edge.
        dialog!!.window?.setLayout(
            ScreenUtils.getScreenWidth(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window?.setWindowAnimations(R.style.ShowDialogBottom)
    }
    override fun initAll() {
        type=arguments?.getInt("type")?:1
        user_id=arguments?.getString("user_id")?:""
        viewModel.getOtherUserInfo(user_id)
        // Any type above 1 hides the block button, leaving report and cancel.
        if(type>1){
            requireView().findViewById<SleTextButton>(com.galnera.application.R.id.btn_black).visibility=View.GONE
        }
    }
    override fun setListener() {
        requireView().findViewById<SleTextButton>(com.galnera.application.R.id.btn_ju_bao).setOnClickListener {
            requireActivity().startActivity<ReportActivity>("id" to user_id)
            dialog?.dismiss()
        }
        requireView().findViewById<SleTextButton>(com.galnera.application.R.id.btn_black).setOnClickListener {
            // While the profile has not loaded, the value is null and this falls through to
            // black(1), a block request; only is_black == 1 sends an unblock (0).
            if(viewModel.userBean_2.value!=null&&viewModel.userBean_2.value!!.is_black ==1) {
                viewModel.black(0,user_id)
            }else{
                viewModel.black(1,user_id)
            }

        }
        requireView().findViewById<SleTextButton>(com.galnera.application.R.id.btn_cancel).setOnClickListener {
            dialog?.dismiss()
        }
    }
    override fun processLogic() {
        // Whether the profile arrived before or after this observer was added, the label follows
        // the latest value.
        viewModel.userBean_2.observe(this,{
            if(it!=null&&it.is_black ==1) {
                requireView().findViewById<SleTextButton>(com.galnera.application.R.id.btn_black).text="取消拉黑"
            }else{
                requireView().findViewById<SleTextButton>(com.galnera.application.R.id.btn_black).text="拉黑"
            }
        })
        viewModel.setRequestSucceedListener { type, result ->
            if(type==1){
                dialog?.dismiss()
            }
        }
    }

    override fun getContext(): Context = getMContext()

    override fun getLayoutRes() = com.galnera.application.R.layout.dialog_more_action
}
