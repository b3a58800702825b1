/*
 * Binds a help item's title and content and shows the item collapsed or expanded according to its
 * checked flag, which HelpActivity flips when the item is tapped.
 */
package com.galnera.application.ui.index4.setting.help

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class HelpAdapter(data: MutableList<HelpApi.Bean>) :
    BaseQuickAdapter<HelpApi.Bean, BaseViewHolder>(R.layout.item_help, data) {
    override fun convert(holder: BaseViewHolder, item: HelpApi.Bean) {
        holder.setText(com.yanyue.kejicompany.R.id.tv_name, item.title)
        holder.setText(com.yanyue.kejicompany.R.id.tv_content, item.content)
        // A null or false flag hides the content and shows the right-pointing arrow. Only true
        // shows the content with the up arrow.
        if (item.checked == true) {
            holder.setImageResource(R.id.iv_arrow, R.mipmap.ic_arrow_up)
            holder.setGone(com.yanyue.kejicompany.R.id.tv_content, false)
        }else{
            holder.setImageResource(R.id.iv_arrow, R.mipmap.ic_arrow_right)
            holder.setGone(com.yanyue.kejicompany.R.id.tv_content, true)
        }
    }
}
