package com.galnera.application.ui.index2.shortvideo

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yanyue.kejicompany.R
import com.galnera.mylibrary.utils.ImageLoader
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The pages of the short-video feed: the looping player with the video's cover, the author and the follow
 * button. A follow change posted on "refresh_video_user_is_follow" (while [owner] is alive) redraws every page
 * of that author.
 */
class VideoAdapter(private val mContext: Context, owner: LifecycleOwner) :
    BaseQuickAdapter<TiktokBean, BaseViewHolder>(R.layout.item_tik_tok) {

    init {
        // This is observed with owner, so updates stop once owner is destroyed. Every page whose
        // user_id matches is updated, not only the page that was tapped.
        LiveEventBus.get("refresh_video_user_is_follow", TiktokBean::class.java).observe(owner) { changed ->
            data.forEachIndexed { index, bean ->
                if (bean.user_id == changed.user_id) {
                    bean.is_follow = changed.is_follow
                    notifyItemChanged(index)
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: TiktokBean) {
        val player = holder.getView<JzvdStdTikTok>(R.id.jz_video)
        // A null url becomes "", so setUp always gets a source. The second argument, the title, is
        // left blank.
        val source = JZDataSource(item.video ?: "", "")
        // Looping keeps a page playing until the list moves on.
        source.looping = true
        player.setUp(source, Jzvd.SCREEN_NORMAL)
        ImageLoader.loadImage(mContext, player.posterImageView, item.video_img)
        ImageLoader.loadHead(mContext, holder.getView(R.id.riv), item.avatar)
        // tv_follow reads 已关注 only when is_follow is exactly 1. Any other value shows 关注.
        holder.setText(R.id.tv_nickname, "@" + (item.nickname ?: ""))
            .setText(R.id.tv_follow, if (item.is_follow == 1) "已关注" else "关注")
    }
}
