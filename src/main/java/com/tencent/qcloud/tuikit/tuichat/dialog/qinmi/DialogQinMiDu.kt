/*
 * Shows a full-width dialog pinned to the top of the screen that lists the levels for one user,
 * identified by the "user_id" argument. initAll reads the arguments and attaches an adapter that
 * starts empty, showing a loading view. processLogic observes the view model's data and fills the
 * level header, the sum text and the list, then hides the progress bar. Each onResume sends a new
 * request, so the dialog refreshes whenever it comes back to the foreground, provided initAll has
 * already stored user_id.
 */
package com.tencent.qcloud.tuikit.tuichat.dialog.qinmi

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.galnera.mylibrary.base.BaseDialogFragment
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuichat.R

class DialogQinMiDu:BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        // A transparent window background lets the layout's own background define the dialog's
        // look; context!! relies on mContext being set.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!,R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.TOP)
        // Full screen width with height wrapping the content, so the dialog spans the top edge.
        dialog!!.window?.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    /**
     * Returns the base class's mContext instead of the fragment's host context, so both onStart
     * and the adapter setup use that value.
     */
    override fun getContext(): Context? {
        return mContext
    }
    companion object {
        /**
         * Callers pass a Bundle with an Int "type" and a String "user_id".
         */
        fun newInstance(args: Bundle): DialogQinMiDu {
            val fragment =
                DialogQinMiDu()
            fragment.arguments = args
            return fragment
        }
    }
    private var adapter: QinMiduAdapter?=null
    private val viewModel: QinMiDuViewModel by viewModels()
    private var type = 1
    private var user_id:String = ""
    override fun initAll() {
        // Bundle.getInt yields 0 for a missing key, so the fallback of 1 applies only when no
        // arguments were set at all.
        type = arguments?.getInt("type") ?: 1
        // A missing "user_id" key makes getString return null, which becomes an empty string here.
        user_id = arguments?.getString("user_id") ?: ""
        adapter=QinMiduAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView)?.layoutManager= LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView)?.adapter=adapter
        // The loading layout stays visible while the list is empty, that is, until the first
        // result arrives.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        requireView().findViewById<ImageView>(com.galnera.application.R.id.iv_close_dialog).setOnClickListener {
            dialog?.dismiss()
        }
    }

    override fun processLogic() {
        // Bound to the fragment's lifecycle; a null result is ignored, so the previous content
        // stays on screen.
        viewModel.data.observe(this){bean->
            if (bean == null) return@observe
            requireView().findViewById<TextView>(com.galnera.application.R.id.tv_level).text="Lv.${bean.level} ${bean.level_name}"

            // A stored MMKV flag, false by default, decides whether the gap to the next level is
            // added. For example, with a sum of 120 and a gap of 30, the label shows both numbers.
            if (MMKV.defaultMMKV().decodeBool("show_next_level",false)){
                requireView().findViewById<TextView>(com.galnera.application.R.id.tv_level_next).text="当前亲密度："+bean.qinmi_sum+"（距下一等级差${bean.next_level_diff}）"
            }else{
                requireView().findViewById<TextView>(com.galnera.application.R.id.tv_level_next).text="当前亲密度："+bean.qinmi_sum
            }

            requireView().findViewById<ProgressBar>(com.galnera.application.R.id.progress).visibility=View.GONE

            // Replaces the whole list rather than appending, so repeated resumes do not duplicate
            // rows.
            adapter?.setNewInstance(bean.level_list)
        }

        viewModel.setRequestSucceedListener { _, _ ->
        }
    }

    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.dialog_chat_qi_mi_du
    }

    override fun onResume() {
        super.onResume()
        viewModel.requestData(user_id)
    }
}
