/*
 * ConversationBean carries one conversation from MessageFragment to the list. nickname and avatar
 * are var because MessageFragment fills them in after the profile request returns.
 * ConversationAdapter binds each bean to an item_conversation row.
 */
package com.galnera.application.ui.index3.message

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yanyue.kejicompany.R
import com.galnera.mylibrary.utils.ImageLoader

/** One one-to-one conversation of the signed-in user. */
class ConversationBean(
    val userId: String,
    var nickname: String,
    var avatar: String,
    val lastMessage: String,
    val unread: Int
)

//会话列表--adapter
class ConversationAdapter(data: MutableList<ConversationBean>) :
    BaseQuickAdapter<ConversationBean, BaseViewHolder>(R.layout.item_conversation, data) {

    /**
     * The unread badge shows 5 as "5" and 150 as "99+". It is hidden when the count is 0 or
     * negative; its text is still set in that case.
     */
    override fun convert(holder: BaseViewHolder, item: ConversationBean) {
        ImageLoader.loadHead(context, holder.getView<ImageView>(R.id.riv), item.avatar)
        holder.setText(R.id.tv_nickname, item.nickname)
            .setText(R.id.tv_content, item.lastMessage)
            .setText(R.id.tv_number, if (item.unread > 99) "99+" else item.unread.toString())
            .setGone(R.id.tv_number, item.unread <= 0)
    }
}
