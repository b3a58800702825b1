/*
 * Shows each tag as an item_hobby row with white text on one of several rounded backgrounds. The
 * background is picked from the item's index, so neighbouring tags cycle through three colours,
 * and an index outside the cycle gets a fourth.
 */
package com.galnera.application.ui.index4.personalcenter.edit.biaoqian

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi

class MyTagAdapter(data: MutableList<OptionsApi.Bean.EnumTagBean>) :
    BaseQuickAdapter<OptionsApi.Bean.EnumTagBean, BaseViewHolder>(R.layout.item_hobby, data) {
    override fun convert(holder: BaseViewHolder, item: OptionsApi.Bean.EnumTagBean) {
        holder.setText(R.id.tv,item.name)
        holder.setTextColor(R.id.tv,Color.WHITE)
        // Cycle the index into 1..3 so the backgrounds repeat
        var tempIndex = item.index
        // Example: index 7 becomes 4, then 1, which gives tag1. Index 6 becomes 3, which gives
        // tag3. An index of 0 or below is left unchanged.
        while (tempIndex > 3) {
            tempIndex -= 3
        }
        when (tempIndex) {
            1 -> {
                holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_r99_my_tag1)
            }
            2 -> {
                holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_r99_my_tag2)
            }
            3 -> {
                holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_r99_my_tag3)
            }
            else -> {
                // This is reached only when the index is 0 or negative, since every positive index
                // has been reduced into 1..3.
                holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_r99_my_tag4)
            }
        }
    }
}
