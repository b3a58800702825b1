/*
 * Binds each notice to a row with a formatted time, its title and its content.
 */
package com.galnera.application.ui.index3.notify

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class NotifyAdapter(data: MutableList<NotifyApi.Bean>) : BaseQuickAdapter<NotifyApi.Bean, BaseViewHolder>(R.layout.item_notify, data) {
    /**
     * The seconds value is multiplied by 1000 to give the milliseconds TimeUtils takes, so
     * 1700000000 becomes 1700000000000. A null time becomes 0 before scaling.
     */
    override fun convert(holder: BaseViewHolder, item: NotifyApi.Bean) {
        // createtime is in seconds
        holder.setText(com.yanyue.kejicompany.R.id.tv_time, TimeUtils.millis2String((item.createtime?:0L) * 1000))
            ?.setText(com.yanyue.kejicompany.R.id.tv_title, item.title)
            ?.setText(com.yanyue.kejicompany.R.id.tv_content, item.content)
    }
}
