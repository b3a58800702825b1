/*
 * Binds each hobby option into the item_hobby layout, setting its name and styling the row by
 * whether the option is checked. A checked row gets a background and text colour picked by the
 * adapter's type, while an unchecked row always gets one neutral background and colour, whatever
 * the type. The adapter reads type on every bind, so changing it affects only rows bound after the
 * change.
 */
package com.galnera.application.ui.index4.personalcenter.edit.hobby

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi

class EditHobbyAdapter(
    data: MutableList<OptionsApi.Bean.EnumHobbyBean.ListBean>, var type: Int
) : BaseQuickAdapter<OptionsApi.Bean.EnumHobbyBean.ListBean, BaseViewHolder>(
    R.layout.item_hobby, data
) {
    override fun convert(holder: BaseViewHolder, item: OptionsApi.Bean.EnumHobbyBean.ListBean) {
        holder.setText(R.id.tv, item?.name)
        // A null checked flag fails this comparison, so such a row is drawn as unchecked.
        if (item?.checked == true) {
            // Only types 2 and 3 have their own checked style. Type 1 and every other value share
            // the same primary-colour style.
            when (type) {
                1 -> {
                    holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_hobby_y1)
                    holder.setTextColor(
                        R.id.tv, ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary)
                    )
                }
                2 -> {
                    holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_hobby_y2)
                    holder.setTextColor(R.id.tv, Color.parseColor("#FF8920"))
                }
                3 -> {
                    holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_hobby_y3)
                    holder.setTextColor(R.id.tv, Color.parseColor("#E720FF"))
                }
                else -> {
                    holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_hobby_y1)
                    holder.setTextColor(
                        R.id.tv, ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary)
                    )
                }
            }
        } else {
            // The unchecked style ignores type, so every adapter instance shows unselected rows
            // the same way.
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_hobby_n)
            holder.setTextColor(
                R.id.tv, ContextCompat.getColor(context, com.galnera.mylibrary.R.color.color_text9)
            )
        }
    }
}
