/*
 * Binds each age-range option of the home filter to a row of item_expectation. Every bind sets
 * both the background and the text colour from the item's checked flag. Because both are set on
 * every bind, a recycled row never keeps the look of the item it showed before.
 */
package com.galnera.application.ui.index0

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi

/**
 * One age range of the home filter; the checked one is drawn filled.
 */
class ExpectationAdapter(data: MutableList<OptionsApi.Bean.EnumTagBean>) :
    BaseQuickAdapter<OptionsApi.Bean.EnumTagBean, BaseViewHolder>(R.layout.item_expectation, data) {
    override fun convert(holder: BaseViewHolder, item: OptionsApi.Bean.EnumTagBean) {
        holder.setText(R.id.tv, item.name)
        // checked is a nullable Boolean, so null counts the same as false and gets the plain
        // background with color_text3.
        if (item.checked == true) {
            holder.setBackgroundResource(R.id.tv, R.drawable.bg_r99_biao_qian_y)
            holder.setTextColor(R.id.tv, ContextCompat.getColor(context, R.color.white))
        } else {
            holder.setBackgroundResource(R.id.tv, R.drawable.bg_r99_biao_qian_n)
            holder.setTextColor(R.id.tv, ContextCompat.getColor(context, com.galnera.mylibrary.R.color.color_text3))
        }
    }
}
