/*
 * Binds each membership plan to item_vip. The row shows the title, the info text struck through as
 * the old price, the money, the gold bonus and two discount labels. Its checked flag picks the
 * background, the bonus text colour and which one of the two discount labels is visible.
 */
package com.galnera.application.ui.index4.vip

import android.graphics.Paint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class VipAdapter(data: MutableList<VipListApi.Bean.VipconfigDTO>) :
    BaseQuickAdapter<VipListApi.Bean.VipconfigDTO, BaseViewHolder>(R.layout.item_vip,data) {
    override fun convert(holder: BaseViewHolder, item: VipListApi.Bean.VipconfigDTO) {
        holder.setText(R.id.tv, item.title)
            .setText(R.id.tv_old,item.info)
            .setText(R.id.tv_new,item.money)
            .setText(R.id.tv_zeng,"送${item.gold_num}金币")
            .setText(R.id.tv_li_jian_n,"立减${item.diff_price}元")
            .setText(R.id.tv_li_jian_s,"立减元${item.diff_price}元")
        // The strike-through is set on every bind because rows are recycled. Assigning flags
        // replaces all other paint flags, so anti-aliasing is switched back on in the next line.
        holder.getView<TextView>(R.id.tv_old).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.getView<TextView>(R.id.tv_old).paint.isAntiAlias = true
        // checked is compared with true, so a null flag draws the row as unselected. A selected
        // row shows tv_li_jian_s and hides tv_li_jian_n, and an unselected row does the reverse,
        // so exactly one label is visible.
        if (item.checked == true){
            holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_r10_withdrawal_y)
                .setTextColor(R.id.tv_zeng,ContextCompat.getColor(context,com.galnera.mylibrary.R.color.color_text3))
                .setGone(R.id.tv_li_jian_s,false)
                .setGone(R.id.tv_li_jian_n,true)
        }else{
            holder.setBackgroundResource(R.id.ll_bg,R.drawable.bg_r10_withdrawal_n)
                .setTextColor(R.id.tv_zeng,ContextCompat.getColor(context,com.galnera.mylibrary.R.color.color_text9))
                .setGone(R.id.tv_li_jian_s,true)
                .setGone(R.id.tv_li_jian_n,false)
        }
    }

}
