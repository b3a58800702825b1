/*
 * Binds each blocked-user row: the avatar is loaded through ImageLoader, the nickname is set
 * directly, and the time label shows createtime after a fixed prefix, falling back to an empty
 * string so a null time leaves only the prefix.
 */
package com.galnera.application.ui.index4.setting.blacklist

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class BlackListAdapter(data: MutableList<BlackListApi.Bean>) : BaseQuickAdapter<BlackListApi.Bean, BaseViewHolder>(R.layout.item_black_list,data) {
    override fun convert(holder: BaseViewHolder, item: BlackListApi.Bean) {
        ImageLoader.loadHead(context,holder.getView<ImageView>(com.yanyue.kejicompany.R.id.riv),item.avatar)
        holder.setText(com.yanyue.kejicompany.R.id.tv_nickname,item.nickname)
        holder.setText(com.yanyue.kejicompany.R.id.tv_time,"拉黑时间：${item.createtime?:""}")
    }
}
