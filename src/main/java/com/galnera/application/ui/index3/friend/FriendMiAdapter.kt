/*
 * Binds each FriendApi.Bean to an item_friend row: avatar, nickname, time of last interaction,
 * intimacy value and an online marker.
 */
package com.galnera.application.ui.index3.friend

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

//密友--adapter
class FriendMiAdapter(data: MutableList<FriendApi.Bean>) :
    BaseQuickAdapter<FriendApi.Bean, BaseViewHolder>(R.layout.item_friend, data) {

    /**
     * A null field becomes "". tv_content is cleared on every bind so a recycled row keeps no old
     * text. The online marker is hidden for any is_active other than 1, for example 0 or 2.
     */
    override fun convert(holder: BaseViewHolder, item: FriendApi.Bean) {
        ImageLoader.loadHead(context, holder.getView<ImageView>(R.id.riv), item.avatar ?: "")
        holder.setText(R.id.tv_nickname, item.nickname ?: "")
            .setText(R.id.tv_time, item.updatetime ?: "")
            .setText(R.id.tv_content, "")
            .setText(R.id.tv_qin, item.value ?: "")
            .setGone(R.id.iv_online_status, item.is_active != 1)
    }
}
