/*
 * Binds each row of the exchange option list. A row whose bean id is -1 becomes a free-entry input
 * field, and every other row shows its fixed money and gold amounts. The background shows whether
 * the bean is checked. Text typed into the input field is copied into that row's bean as
 * customValue, so the bean keeps the entry when the row is rebound and when the list is read
 * later.
 */
package com.galnera.application.ui.index4.exchange

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class ExchangeAdapter(data: MutableList<ExchangeListApi.Bean>) :
    BaseQuickAdapter<ExchangeListApi.Bean, BaseViewHolder>(R.layout.item_exchange, data) {

    override fun convert(holder: BaseViewHolder, item: ExchangeListApi.Bean) {
        // Holders are not recycled, so the watcher and focus listener built below, which capture
        // this item and this EditText, stay paired with the same row's bean.
        holder.setIsRecyclable(false)
        val view: EditText = holder.getView(R.id.et_custom)
        holder
            .setText(com.yanyue.kejicompany.R.id.tv_money, item.money + "元")
            .setText(com.yanyue.kejicompany.R.id.tv_gold, item.gold.toString())
            .setGone(com.yanyue.kejicompany.R.id.ll_select, item.id == -1)
            .setGone(R.id.et_custom, item.id != -1)
            .setGone(R.id.view_block, item.editTextSelected == true)
            .setText(R.id.et_custom, item.customValue)
        if (item.checked == true) {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r10_withdrawal_y)
        } else {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r10_withdrawal_n)
        }
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                //只在输入框获得焦点时保存输入内容
                if (view.hasFocus()) {
                    if (TextUtils.isEmpty(s.toString())) {
                        item.customValue = ""
                    } else {
                        item.customValue = s.toString()
                    }
                }
            }
        }
        // The watcher is attached only while the field holds focus. It is detached on focus loss,
        // which also hides the soft keyboard, so edits made without focus leave customValue
        // unchanged.
        view.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    view.addTextChangedListener(watcher)
                } else {
                    view.removeTextChangedListener(watcher)
                    KeyboardUtils.hideSoftInput(view)
                }
            }
    }
}
