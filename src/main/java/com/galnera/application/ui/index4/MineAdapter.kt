/*
 * Binds each MineBean into an item_mine row, filling in the title, the content text and the image
 * resource. The view ids come from com.yanyue.kejicompany.R, while the layout comes from the app's
 * own R.
 */
package com.galnera.application.ui.index4

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class MineAdapter(data: MutableList<MineBean>) :
    BaseQuickAdapter<MineBean, BaseViewHolder>(R.layout.item_mine, data) {
    override fun convert(holder: BaseViewHolder, item: MineBean) {
        holder.setText(com.yanyue.kejicompany.R.id.tv_name, item.title)
            .setText(com.yanyue.kejicompany.R.id.tv_desc, item.content)
            .setImageResource(com.yanyue.kejicompany.R.id.iv, item.imageResource)
    }
}
