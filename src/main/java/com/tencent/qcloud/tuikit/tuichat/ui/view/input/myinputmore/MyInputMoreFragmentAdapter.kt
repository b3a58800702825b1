/*
 * Adapts a mutable list of action units into item views from one layout, each showing only its
 * unit's icon.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.input.myinputmore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class MyInputMoreFragmentAdapter(data: MutableList<MyInputMoreActionUnit>) :
    BaseQuickAdapter<MyInputMoreActionUnit, BaseViewHolder>(
        R.layout.chat_my_inputmore_fragment_item,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: MyInputMoreActionUnit) {
        // Setting the icon on every bind means a recycled holder never keeps the previous unit's
        // image.
        holder.setImageResource(com.yanyue.kejicompany.R.id.iv, item.iconResId)
    }
}
