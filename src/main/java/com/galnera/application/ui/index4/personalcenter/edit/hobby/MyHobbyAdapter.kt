/*
 * Binds hobby items into the item_hobby layout, styling each row by its index rather than by
 * whether it is checked. The index is reduced into the range 1 to 4, so the four styles repeat in
 * order down the list. An index that is missing, zero or negative gets a separate fallback style.
 * The type passed to the constructor is not read when binding.
 */
package com.galnera.application.ui.index4.personalcenter.edit.hobby

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi

class MyHobbyAdapter(
    data: MutableList<OptionsApi.Bean.EnumHobbyBean.ListBean>, var type: Int
) : BaseQuickAdapter<OptionsApi.Bean.EnumHobbyBean.ListBean, BaseViewHolder>(
    R.layout.item_hobby, data
) {
    override fun convert(holder: BaseViewHolder, item: OptionsApi.Bean.EnumHobbyBean.ListBean) {
        holder.setText(R.id.tv, item?.name)
        // A null index becomes 0 and therefore lands in the fallback branch below.
        var index = item?.index ?: 0
        // Cycle through the four styles
        while (index > 4) {
            // Worked example: 9 becomes 5 and then 1, so it takes style 1, while 8 stops at 4 and
            // takes style 4. Values from 1 to 4 are left unchanged.
            index -= 4
        }
        // After the loop, only an index of 0 or below can miss the cases 1 to 4.
        when (index) {
            1 -> {
                holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_my_hobby1)
                holder.setTextColor(R.id.tv, Color.parseColor("#FF72E3"))
            }
            2 -> {
                holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_my_hobby2)
                holder.setTextColor(R.id.tv, Color.parseColor("#7283FF"))
            }
            3 -> {
                holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_my_hobby3)
                holder.setTextColor(R.id.tv, Color.parseColor("#FFC272"))
            }
            4 -> {
                holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_my_hobby4)
                holder.setTextColor(R.id.tv, Color.parseColor("#72EDFF"))
            }
            else -> {
                // The fallback pairs a checked-style background from the other adapter with the
                // neutral text colour.
                holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_hobby_y3)
                holder.setTextColor(
                    R.id.tv, ContextCompat.getColor(context, com.galnera.mylibrary.R.color.color_text9)
                )
            }
        }
    }
}
