/*
 * Binds each `TiktokBean` to an `item_my_video` row by setting the formatted publish time, keeping
 * the delete icon visible and loading the cover image from `video_img`.
 */
package com.galnera.application.ui.index2.myvideo

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index2.shortvideo.TiktokBean
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.MyTimeUtils

class MyVideoAdapter(data: MutableList<TiktokBean>) :
    BaseQuickAdapter<TiktokBean, BaseViewHolder>(
        R.layout.item_my_video,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: TiktokBean) {
        val myTimeUtils = MyTimeUtils()
        // A null `create_time` is passed to the formatter as an empty string.
        holder.setText(
            com.yanyue.kejicompany.R.id.tv_pub_time,
            myTimeUtils.timestamp2String(item.create_time ?: "")
        )
            .setGone(com.yanyue.kejicompany.R.id.iv_del, false)

        val cl_video: ConstraintLayout = holder.getView(com.yanyue.kejicompany.R.id.cl_video)
        ImageLoader.loadImage(context, holder.getView(com.yanyue.kejicompany.R.id.iv_video), item.video_img)
    }
}
