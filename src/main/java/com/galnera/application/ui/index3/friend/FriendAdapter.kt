/*
 * Binds one friend entry per row: avatar, nickname, update time, the value field into tv_qin, and
 * an online indicator driven by is_active.
 */
package com.galnera.application.ui.index3.friend

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

//好友互动--adapter
class FriendAdapter(data: MutableList<FriendApi.Bean>) :
    BaseQuickAdapter<FriendApi.Bean, BaseViewHolder>(R.layout.item_friend, data) {
    override fun convert(holder: BaseViewHolder, item: FriendApi.Bean) {
        ImageLoader.loadHead(context, holder.getView<ImageView>(com.yanyue.kejicompany.R.id.riv), item.avatar)

        holder.setText(com.yanyue.kejicompany.R.id.tv_nickname, item.nickname)
            .setText(com.yanyue.kejicompany.R.id.tv_time, item.updatetime)
            .setText(com.yanyue.kejicompany.R.id.tv_content, "")
            .setText(R.id.tv_qin, item.value)

        // A value of 1 shows green and any other value gray; values below 0 hide the indicator
        // entirely.
        holder.setImageResource(com.yanyue.kejicompany.R.id.iv_online_status, if (item.is_active == 1) com.yanyue.kejicompany.R.color.green else com.yanyue.kejicompany.R.color.text_color_gray)
            .setGone(com.yanyue.kejicompany.R.id.iv_online_status, item.is_active < 0)
    }
}
