/*
 * Binds recharge options to RecyclerView rows, showing gold, bonus, price, an optional description
 * and a checked or unchecked background. An item whose id is -1 swaps the preset layout for an
 * editable custom-amount field. Typed text is copied into that item's customValue, which the next
 * bind writes back into the field.
 */
package com.galnera.application.ui.index4.mymoney

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class ChatChargeAdapter(list: MutableList<MyMoneyApi.Bean.GoldconfigDTO>) :
    BaseQuickAdapter<MyMoneyApi.Bean.GoldconfigDTO, BaseViewHolder>(
        R.layout.item_charge_chat, list
    ) {


    override fun convert(helper: BaseViewHolder, item: MyMoneyApi.Bean.GoldconfigDTO) {
        // Rows are not recycled, so each field and its listeners stay bound to the item that
        // created them.
        helper.setIsRecyclable(false)
        val edt = helper.getView<EditText>(R.id.et_custom)
        // An id of -1 hides ll_select and shows et_custom, and any other id does the reverse. A
        // vip_gold of 0 or below hides the bonus row.
        helper.setText(com.yanyue.kejicompany.R.id.tv_gold, item.gold ?: "")
            .setText(R.id.tv_zeng, "${item.vip_gold}")
            .setText(R.id.btn_buy, "\uFFE5${item.money ?: ""}")
            .setGone(com.yanyue.kejicompany.R.id.ll_select, item.id == -1)
            .setGone(R.id.et_custom, item.id != -1)
            .setGone(R.id.view_block, item.editTextSelected ?: false)
            .setText(R.id.et_custom, item.customValue)
            .setGone(R.id.ll_zeng, item.vip_gold <= 0)
        if (item.checked == true) {
            helper.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r5_gift_bg_y)
        } else {
            helper.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r5_gift_bg_n)
        }
        // A null or empty title clears tv_desc and hides it.
        if ((item.title ?: "").isEmpty()) {
            helper.setText(com.yanyue.kejicompany.R.id.tv_desc, "")
                .setVisible(com.yanyue.kejicompany.R.id.tv_desc, false)
        } else {
            helper.setText(com.yanyue.kejicompany.R.id.tv_desc, item.title ?: "")
                .setVisible(com.yanyue.kejicompany.R.id.tv_desc, true)
        }

        // Keeps the typed custom amount on the item while the field has focus
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Edits made while the field is unfocused are not copied to the item.
                if (edt.hasFocus()) {
                    if (TextUtils.isEmpty(s.toString())) {
                        item.customValue = ""
                    } else {
                        item.customValue = s.toString()
                    }
                }
            }
        }

        // The watcher is attached only while the field is focused and removed on blur, which also
        // hides the soft keyboard.
        edt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                edt.addTextChangedListener(textWatcher)
            } else {
                edt.removeTextChangedListener(textWatcher)
                KeyboardUtils.hideSoftInput(edt)
            }
        }

    }

}
