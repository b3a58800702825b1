/*
 * Binds each HotTopicApi.Bean to an item_hot_toptic row: its image, its name, and its t_number
 * shown as a count of posts. Its icon_type chooses which of two badge views is visible.
 * TopicActivity fills the adapter through setNewInstance and addData.
 */
package com.galnera.application.ui.index1.hot.hottopic

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index1.api.HotTopicApi
import com.galnera.mylibrary.utils.ImageLoader

class TopicAdapter(data: MutableList<HotTopicApi.Bean>) : BaseQuickAdapter<HotTopicApi.Bean, BaseViewHolder>(R.layout.item_hot_toptic, data) {
    override fun convert(holder: BaseViewHolder, item: HotTopicApi.Bean) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(com.yanyue.kejicompany.R.id.iv), item.image)
        holder.setText(com.yanyue.kejicompany.R.id.tv_name, item.name).setText(com.yanyue.kejicompany.R.id.tv_number, "${item.t_number} 条动态")
        // Type 1 shows only iv_hot, type 2 shows only iv_new, and any other value hides both.
        // Every branch sets both views, because a recycled row keeps whatever visibility it had
        // last.
        when (item.icon_type) {
            1 -> {
                holder.setGone(com.yanyue.kejicompany.R.id.iv_hot, false)
                holder.setGone(com.yanyue.kejicompany.R.id.iv_new, true)
            }
            2 -> {
                holder.setGone(com.yanyue.kejicompany.R.id.iv_hot, true)
                holder.setGone(com.yanyue.kejicompany.R.id.iv_new, false)
            }
            else -> {
                holder.setGone(com.yanyue.kejicompany.R.id.iv_hot, true)
                holder.setGone(com.yanyue.kejicompany.R.id.iv_new, true)

            }
        }

    }
}
