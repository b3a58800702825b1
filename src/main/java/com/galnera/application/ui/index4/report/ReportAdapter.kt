/*
 * Binds report types as pill-shaped chips showing each type's name. An item whose checked is true
 * gets the main background and white text. False or null gets the unselected background and text3
 * color. ReportActivity flips checked and refreshes the list.
 */
package com.galnera.application.ui.index4.report

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class ReportAdapter(data: MutableList<ReportTypeApi.Bean>) :
    BaseQuickAdapter<ReportTypeApi.Bean, BaseViewHolder>(R.layout.item_report, data) {
    override fun convert(holder: BaseViewHolder, item: ReportTypeApi.Bean) {
        holder.setText(R.id.tv, item.name)

        // Both branches set the background and the text color, so a recycled holder never keeps
        // the previous item's look.
        if (item.checked == true) {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_main)
            holder.setTextColor(R.id.tv, ContextCompat.getColor(context, R.color.white))
        } else {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_biao_qian_n)
            holder.setTextColor(
                R.id.tv, ContextCompat.getColor(
                    context, com.galnera.mylibrary.R.color.color_text3
                )
            )
        }
    }
}
