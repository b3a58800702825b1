/*
 * Shows each tag option as an item_edit_tag row with its name, and switches the row's background
 * and text colour on the option's checked flag so the grid shows which tags are selected.
 */
package com.galnera.application.ui.index4.personalcenter.edit.biaoqian

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi

class EditTagAdapter(data: MutableList<OptionsApi.Bean.EnumTagBean>) :
    BaseQuickAdapter<OptionsApi.Bean.EnumTagBean, BaseViewHolder>(R.layout.item_edit_tag, data) {
    override fun convert(holder: BaseViewHolder, item: OptionsApi.Bean.EnumTagBean) {
        holder.setText(R.id.tv,item.name)

        // A null checked value counts as unselected. Both branches set the background and the
        // colour, so a recycled row never keeps the previous item's look.
        if (item.checked == true) {
            holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_r99_biao_qian_y)
            holder.setTextColor(R.id.tv,ContextCompat.getColor(context,R.color.white))
        } else {
            holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_r99_biao_qian_n)
            holder.setTextColor(R.id.tv,ContextCompat.getColor(context,com.galnera.mylibrary.R.color.color_text3))
        }
    }
}
