/*
 * Shows each DongtaiImageBean as an image tile, with a play icon overlaid only when its type marks
 * it as a video.
 */
package com.galnera.application.ui.index4.personalcenter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.utils.ImageLoader

/**
 * 个人中心 --  动态
 */
class PersonDynamicAdapter(data: MutableList<UserBean.DongtaiImageBean>) :
    BaseQuickAdapter<UserBean.DongtaiImageBean, BaseViewHolder>(R.layout.item_person_dynamic, data) {

    override fun convert(holder: BaseViewHolder, item: UserBean.DongtaiImageBean) {
        // A null image path is turned into an empty string, so loadImage always receives a
        // non-null value.
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.iv), item.getImages() ?: "")
        // Both branches set visibility because a recycled holder keeps the icon state of its
        // previous item. Type 2 shows the icon; every other type hides it.
        if (item.type == 2) {
            holder.setGone(R.id.iv_video_play, false)
        } else {
            holder.setGone(R.id.iv_video_play, true)
        }
    }
}
