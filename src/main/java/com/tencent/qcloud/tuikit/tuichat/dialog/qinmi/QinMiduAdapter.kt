/*
 * Binds each level entry to a list row: the name, a "Lv." label, a status label taken from
 * is_unlock, and a highlight for the current level. The values 1, 2 and 3 map to the unlocked,
 * current and locked labels, and any other value clears the label. Rows with a value of 2 get the
 * highlighted background and white text. Every other row gets the plain background and
 * colorPrimary text.
 */
package com.tencent.qcloud.tuikit.tuichat.dialog.qinmi

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class QinMiduAdapter(data: MutableList<QinMiDuApi.Bean.LevelListDTO>) :
    BaseQuickAdapter<QinMiDuApi.Bean.LevelListDTO, BaseViewHolder>(R.layout.item_qin_mi_du, data) {

    override fun convert(holder: BaseViewHolder, item: QinMiDuApi.Bean.LevelListDTO) {
        // A null name is bound as an empty string so a recycled row never keeps the previous row's
        // name.
        holder.setText(com.yanyue.kejicompany.R.id.tv3, item.name ?: "")
            .setText(com.yanyue.kejicompany.R.id.tv1, "Lv.${item.level}")
        // For example, is_unlock 2 sets the current label and also selects the highlighted style
        // below.
        when (item.is_unlock) {
            1 -> {
                holder.setText(com.yanyue.kejicompany.R.id.tv5, "已解锁")
            }
            2 -> {
                holder.setText(com.yanyue.kejicompany.R.id.tv5, "当前")
            }
            3 -> {
                holder.setText(com.yanyue.kejicompany.R.id.tv5, "未解锁")
            }
            else -> {
                holder.setText(com.yanyue.kejicompany.R.id.tv5, "")
            }
        }

        // Both branches set the background and all five text colors, so a recycled row never keeps
        // the previous row's highlight.
        if (item.is_unlock==2){
            holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_qi_mi_du_bg_y)
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv1, Color.WHITE)
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv2, Color.WHITE)
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv3, Color.WHITE)
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv4, Color.WHITE)
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv5, Color.WHITE)
        }else{
            holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_qi_mi_du_bg_n)
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv1, ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary))
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv2, ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary))
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv3, ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary))
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv4, ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary))
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv5, ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary))
        }
    }
}
