package com.galnera.application.ui.index4.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.MineBean

/**
 * Fixed membership perks grid: each MineBean gives a label and an icon resource.
 */
class VipItemAdapter(data: MutableList<MineBean>) :
    BaseQuickAdapter<MineBean, BaseViewHolder>(R.layout.item_vip_item,data) {
    override fun convert(holder: BaseViewHolder, item: MineBean) {
        // These view ids come from the R class of another package, while the layout is from
        // com.galnera.application.R.
        holder.setText(com.yanyue.kejicompany.R.id.tv_name, item.title)
            .setImageResource(com.yanyue.kejicompany.R.id.iv,item.imageResource)
    }

}
