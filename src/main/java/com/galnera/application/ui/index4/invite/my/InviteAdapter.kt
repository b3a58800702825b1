/*
 * Binds one row of the user's invitee list into item_invite: the avatar, the nickname, createtime
 * on the content line, and cash_money as plain text in the money field. It never touches the rank
 * views, so they keep the layout's default visibility.
 */
package com.galnera.application.ui.index4.invite.my

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class InviteAdapter(data: MutableList<MyInviteListApi.Bean>, var type : Int)  :
    BaseQuickAdapter<MyInviteListApi.Bean, BaseViewHolder>(R.layout.item_invite, data) {

    override fun convert(holder: BaseViewHolder, item: MyInviteListApi.Bean) {
        ImageLoader.loadHead(context,holder.getView(R.id.riv),item.avatar)
        holder.setText(R.id.tv_nickname,item.nickname)
            .setText(R.id.tv_content,item.createtime)
            .setText(R.id.tv_money,item.cash_money.toString())
    }
}
