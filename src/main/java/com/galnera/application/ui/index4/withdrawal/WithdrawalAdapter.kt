/*
 * Binds withdrawal amount options, one of which can hold a typed custom amount. Each row's look
 * follows the item's isChecked, type and id flags. Text typed into the custom field is written
 * back to item.customValue, so a rebind restores it. The amount is captured by a watcher that is
 * attached only while the field has focus.
 */
package com.galnera.application.ui.index4.withdrawal

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class WithdrawalAdapter(data: MutableList<WithdrawalListApi.Bean.ListBean>) :
    BaseQuickAdapter<WithdrawalListApi.Bean.ListBean, BaseViewHolder>(R.layout.item_withdrawal, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: WithdrawalListApi.Bean.ListBean) {
        // Each bind installs listeners that capture this item, so the view is kept from being
        // recycled to show a different item.
        holder.setIsRecyclable(false)
        val etCustom = holder.getView<EditText>(R.id.et_custom)
        // A row with id == -1 is the custom-amount row: it hides ll_select and shows the input
        // field instead. setText here restores the stored customValue before any watcher is
        // attached, so it is not echoed back.
        holder.setText(R.id.tv, item.money)
            .setText(com.yanyue.kejicompany.R.id.tv3, "实际到账${item.real_money}元")
            .setGone(com.yanyue.kejicompany.R.id.ll_select, item.id == -1)
            .setGone(R.id.et_custom, item.id != -1)
            .setGone(R.id.view_block, item.isEditTextSelected)
            .setText(R.id.et_custom, item.customValue)
        // Checked rows get the highlighted background and primary-colour text and show ll_mdz and
        // the real-amount line; unchecked rows use the plain style and hide both.
        if (item.isChecked) {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r10_withdrawal_y)
            holder.setTextColor(R.id.tv, ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary))
            holder.setTextColor(R.id.tv_yuan, ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary))
            holder.setGone(R.id.ll_mdz, false)
            holder.setGone(com.yanyue.kejicompany.R.id.tv3, false)
        } else {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r10_withdrawal_n)
            holder.setTextColor(R.id.tv_yuan, ContextCompat.getColor(context, com.galnera.mylibrary.R.color.color_text3))
            holder.setTextColor(R.id.tv, ContextCompat.getColor(context, com.galnera.mylibrary.R.color.color_text3))
            holder.setGone(R.id.ll_mdz, true)
            holder.setGone(com.yanyue.kejicompany.R.id.tv3, true)
        }
        // This runs after the checked branch, so ll_mdz ends up visible for type 1 and invisible
        // otherwise, whatever isChecked set. setVisible(false) keeps the view's space, unlike
        // setGone.
        if (item.type == 1) {
            holder.setVisible(R.id.ll_mdz, true)
        } else {
            holder.setVisible(R.id.ll_mdz, false)
        }
        //输入框有焦点时把输入内容同步到自定义金额
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
            override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
            override fun afterTextChanged(arg0: Editable?) {
                // Only edits made while the field is focused are stored, which skips programmatic
                // setText calls.
                if (etCustom.hasFocus()) {
                    if (TextUtils.isEmpty(arg0.toString())) {
                        item.customValue = ""
                    } else {
                        item.customValue = arg0.toString()
                    }
                }
            }
        }
        // The watcher lives only between focus gain and loss. This stops repeated focus changes
        // from stacking duplicate watchers on the same EditText. Losing focus also closes the
        // keyboard.
        etCustom.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                etCustom.addTextChangedListener(textWatcher)
            } else {
                etCustom.removeTextChangedListener(textWatcher)
                KeyboardUtils.hideSoftInput(etCustom)
            }
        }
    }




}
