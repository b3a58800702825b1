/*
 * Binds each GiftBean to an item_gift row. It loads the image through ImageLoader, sets the name
 * and the value as price text, and picks the row background from the checked flag.
 */
package com.galnera.application.ui.index4.gift

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class GiftAdapter(data: MutableList<GiftBean>) :
    BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.item_gift, data) {
    override fun convert(holder: BaseViewHolder, item: GiftBean) {
        ImageLoader.loadImage(context,holder.getView<ImageView>(com.yanyue.kejicompany.R.id.iv),item.image)
        holder.setText(com.yanyue.kejicompany.R.id.tv_name,item.name)?.setText(R.id.tv_price,item.value.toString())
        // checked is compared with true, so a null flag counts as unselected and gets the _n
        // background.
        if (item.checked==true) {
            holder.setBackgroundResource(R.id.cl,R.drawable.bg_r5_gift_bg_y)
        }else{
            holder.setBackgroundResource(R.id.cl,R.drawable.bg_r5_gift_bg_n)
        }
        // Makes the name text selectable on every bind.
        holder.getView<TextView>(com.yanyue.kejicompany.R.id.tv_name)?.setTextIsSelectable(true)
    }

}
