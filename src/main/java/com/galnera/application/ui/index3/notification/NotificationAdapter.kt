/*
 * Binds each announcement to a row showing its creation time and content as given, with a null
 * field shown as empty text.
 */
package com.galnera.application.ui.index3.notification

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class NotificationAdapter (data: MutableList<NotificationApi.Bean>) : BaseQuickAdapter<NotificationApi.Bean, BaseViewHolder>(R.layout.item_notification, data) {
    override fun convert(holder: BaseViewHolder, item: NotificationApi.Bean) {
        holder.setText(com.yanyue.kejicompany.R.id.tv_time, item.createtime?:"")
            ?.setText(com.yanyue.kejicompany.R.id.tv_content, item.content?:"")
    }
}
