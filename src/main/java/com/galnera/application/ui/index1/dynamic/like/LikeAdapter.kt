/*
 * Binds each entry to an item_like row with avatar and nickname. The second text line shows either
 * the entry's time or its gift count, depending on the type fixed when the adapter is built.
 */
package com.galnera.application.ui.index1.dynamic.like

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class LikeAdapter(data : MutableList<LikeApi.Bean>, var type:Int ) :
    BaseQuickAdapter<LikeApi.Bean, BaseViewHolder>(R.layout.item_like, data) {

    override fun convert(holder: BaseViewHolder, item: LikeApi.Bean) {
        ImageLoader.loadHead(context, holder.getView(R.id.riv), item.avatar)
        holder.setText(R.id.tv_nickname, item.nickname).setText(R.id.tv_time, item.createtime)
        if (type == 1) {
            holder.setText(R.id.tv_time, item.createtime)
        } else {
            // Any type other than 1 replaces the time set above with the count. For example, a
            // count of 3 shows 送出3个礼物.
            holder.setText(R.id.tv_time, "送出${item.count}个礼物")
        }
    }

}
