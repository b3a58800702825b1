/*
 * Binds one row of the invite ranking: it loads the avatar, then fills in the nickname, the invite
 * count, the sum (or 0 when sum is null) and a 1-based rank. It then picks a medal image or a
 * plain number from the bean's index. InviteFragment sets that index to each bean's list position
 * after every successful load.
 */
package com.galnera.application.ui.index4.invite.income

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class InviteAdapter(data: MutableList<InviteListApi.Bean>, var type : Int)  :
    BaseQuickAdapter<InviteListApi.Bean, BaseViewHolder>(R.layout.item_invite, data) {

    override fun convert(holder: BaseViewHolder, item: InviteListApi.Bean) {
        ImageLoader.loadHead(context,holder.getView(R.id.riv),item.avatar)
        // tv_rank gets index + 1, so index 3 shows "4"; the text is only visible from index 3 on.
        holder.setText(R.id.tv_nickname,item.nickname)
            .setText(R.id.tv_content,"已邀请好友${item.intro_num}人")
            .setText(R.id.tv_money,"￥${item.sum ?: 0}")
            .setText(R.id.tv_rank,(item.index + 1).toString())

        // Money is made visible on every bind because a recycled holder may carry state from an
        // earlier row.
        holder.setGone(R.id.tv_money,false)
        // the first three places get a medal image, later ones the plain number
        when(item.index){
            -1->{
                // An index of -1 hides both rank views, so the row shows no rank at all.
                holder.setGone(R.id.iv_rank,true)
                holder.setGone(R.id.tv_rank,true)
            }
            0->{
                holder.setGone(R.id.iv_rank,false)
                holder.setGone(R.id.tv_rank,true)
                holder.setImageResource(R.id.iv_rank,R.mipmap.my_bang1)
            }
            1->{
                holder.setGone(R.id.iv_rank,false)
                holder.setGone(R.id.tv_rank,true)
                holder.setImageResource(R.id.iv_rank,R.mipmap.my_bang2)
            }
            2->{
                holder.setGone(R.id.iv_rank,false)
                holder.setGone(R.id.tv_rank,true)
                holder.setImageResource(R.id.iv_rank,R.mipmap.my_bang3)
            }
            else->{
                // Every branch sets both views because a recycled holder keeps the visibility it
                // had for its last row.
                holder.setGone(R.id.iv_rank,true)
                holder.setGone(R.id.tv_rank,false)
            }
        }
    }
}
