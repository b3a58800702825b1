/*
 * Binds one called-list entry per row: avatar, nickname, time and description text, plus an online
 * indicator whose colour and visibility come from is_active.
 */
package com.galnera.application.ui.index3.called

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

//正在呼叫--adapter
class CalledAdapter(data: MutableList<CalledApi.Bean>) :
    BaseQuickAdapter<CalledApi.Bean, BaseViewHolder>(R.layout.item_called, data) {
    /**
     * A null avatar, nickname, time or desc becomes an empty string, so a recycled row does not
     * keep the previous item's text.
     */
    override fun convert(holder: BaseViewHolder, item: CalledApi.Bean) {
        ImageLoader.loadHead(context, holder.getView<ImageView>(com.yanyue.kejicompany.R.id.riv), item.avatar ?: "")

        holder.setText(com.yanyue.kejicompany.R.id.tv_nickname, item.nickname ?: "")
            .setText(com.yanyue.kejicompany.R.id.tv_time, item.createtime ?: "")
            .setText(R.id.tv_call_time, item.desc ?: "")

        // An is_active of 1 picks green and any other value gray; a negative value hides the
        // indicator, e.g. -1 hidden, 0 gray, 1 green.
        holder.setImageResource(com.yanyue.kejicompany.R.id.iv_online_status, if (item.is_active == 1) com.yanyue.kejicompany.R.color.green else com.yanyue.kejicompany.R.color.text_color_gray)
            .setGone(com.yanyue.kejicompany.R.id.iv_online_status, item.is_active < 0)
    }
}
