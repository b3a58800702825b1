/*
 * Binds each MineBean into an item_mine2 row using only the title and image resource; unlike
 * MineAdapter, it does not show content.
 */
package com.galnera.application.ui.index4

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class MineAdapter2(data: MutableList<MineBean>) :
    BaseQuickAdapter<MineBean, BaseViewHolder>(R.layout.item_mine2, data) {
    override fun convert(holder: BaseViewHolder, item: MineBean) {
        holder.setText(com.yanyue.kejicompany.R.id.tv_name, item.title)
            .setImageResource(com.yanyue.kejicompany.R.id.iv, item.imageResource)
    }
}
