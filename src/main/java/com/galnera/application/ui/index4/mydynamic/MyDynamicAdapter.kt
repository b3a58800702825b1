/*
 * Binds each DynamicListBean to one item_dynamic row in a list of posts. A row holds the author
 * header, text fields, badges, like state, action buttons and a media area. convert runs for every
 * bound row and sets each toggled view in both branches, because recycled rows would otherwise
 * keep the previous post's state. The media area shows either a nested three-column image grid or
 * a single video cover, chosen from the first URL in the post's image list.
 */
package com.galnera.application.ui.index4.mydynamic

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draggable.library.extension.ImageViewerHelper
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index1.api.DynamicListBean
import com.galnera.application.ui.index1.dynamic.DynamicChildImagesAdapter
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.MyUtils

class MyDynamicAdapter(data: MutableList<DynamicListBean>) :
    BaseQuickAdapter<DynamicListBean, BaseViewHolder>(R.layout.item_dynamic, data) {

    /**
     * Called for each row as it is bound, so the output depends on both the item and whoever is
     * logged in through MyApplication.
     */
    override fun convert(holder: BaseViewHolder, item: DynamicListBean) {
        ImageLoader.loadHead(
            context,
            holder.getView(R.id.riv),
            item.avatar
        )
        // birthday goes into both age views, and only one of them is visible, picked by the gender
        // check further down.
        holder.setText(R.id.tv_nickname, item.nickname)
            .setText(R.id.tv_pub_time, item.createtime)
            .setText(R.id.tv_content, item.content)
            .setText(R.id.tv_distance, item.cityname)
            .setText(R.id.tv_like, item.goodnum.toString())
            .setText(R.id.tv_age1, item.birthday.toString())
            .setText(R.id.tv_age2, item.birthday.toString())
            .setText(R.id.btn_topic, "#" + (item.name ?: ""))

        // The delete icon is shown on every row, with no ownership check in this method.
        holder.setGone(R.id.iv_del, false)
        // The real-person badge appears only when is_show_real equals 1, and any other value,
        // including 0, hides it.
        holder.setGone(R.id.iv_real_person, item.is_show_real != 1)
        if (item.is_vip == 1) {
            holder.setTextColor(R.id.tv_nickname, Color.parseColor("#FD96C0"))
            holder.setGone(R.id.iv_vip, false)
        } else {
            holder.setTextColor(R.id.tv_nickname, Color.parseColor("#333333"))
            holder.setGone(R.id.iv_vip, true)
        }

        // The ids are compared as strings, so user_id is turned into text before the check.
        if (MyApplication.getInstance().user_2.id == item.user_id.toString()) {//自己的动态隐藏打招呼和私信
            holder.setGone(R.id.btn_hello, true)
            holder.setGone(R.id.btn_message, true)
        } else {
            // For other authors exactly one of the two buttons shows: is_chat 1 shows btn_message,
            // and any other value shows btn_hello.
            holder.setGone(R.id.btn_hello, item.is_chat == 1)
            holder.setGone(R.id.btn_message, item.is_chat != 1)
        }

        // The label follows the logged-in user's gender, not the post author's.
        if (MyApplication.getInstance().user_2.gender == 1) {
            holder.setText(R.id.tv_hello, "搭讪")
        } else {
            holder.setText(R.id.tv_hello, "招呼")
        }
        // Exactly one gender block is visible: gender 1 shows ll_man, and every other value shows
        // ll_women.
        holder.setGone(R.id.ll_man, item.gender != 1)
        holder.setGone(R.id.ll_women, item.gender == 1)

        // The topic button is hidden when name is null or empty, which also hides the bare "#"
        // text set above in that case.
        holder.setGone(R.id.btn_topic, item.name.isNullOrEmpty())

        if (item.isgood == 1) {//是否已点赞
            holder.setImageResource(R.id.iv_like, R.mipmap.dong_pic9)
        } else {
            holder.setImageResource(R.id.iv_like, R.mipmap.dong_pic8)
        }

        // The list stays empty when images is null or empty, which sends the row to the branch
        // that hides all media.
        var imageUrls: MutableList<String> = arrayListOf()
        if (!item.images.isNullOrEmpty()) {
            imageUrls = MyUtils.stringToList(item.images)
        }

        val rvPics = holder.getView<RecyclerView>(R.id.rv_pics)
        val clVideo = holder.getView<ConstraintLayout>(R.id.cl_video)
        if (imageUrls.isNotEmpty()) {
            //图片列表
            val adapter = DynamicChildImagesAdapter(ArrayList())
            rvPics.layoutManager = GridLayoutManager(
                context, 3
            )
            rvPics.adapter = adapter
            adapter.setEmptyView(R.layout.layout_empty_loading)
            adapter.data.clear()
            adapter.setNewInstance(imageUrls)

            // Tapping a thumbnail opens the viewer on the whole URL list, starting at the tapped
            // position.
            adapter.setOnItemClickListener { _, _, position ->
                val data = adapter.getItem(position)
                ImageViewerHelper.showImages(context, imageUrls, position)
            }

            // Only the first URL decides the media type, and it is matched by substring.
            // "clip.mp4" and "clip.mov?x=1" both count as video, and a video post hides the grid
            // even if later URLs are images.
            var hasVideo = false
            val videoTypes = arrayOf(".mp4", ".mov", ".flv", ".mpg", ".avi", ".rmvb")
            for (type in videoTypes) {
                if (imageUrls[0].contains(type)) {
                    hasVideo = true
                    break
                }
            }
            if (hasVideo) {
                //视频
                rvPics.visibility = View.GONE
                clVideo.visibility = View.VISIBLE
                // The cover uses images_thumb when it is non-empty; otherwise the raw images
                // string is passed unchanged.
                ImageLoader.loadImage(
                    context, holder.getView(R.id.iv_video), if ((item.images_thumb
                            ?: "").isEmpty()
                    ) item.images else item.images_thumb
                )
            } else {
                rvPics.visibility = View.VISIBLE
                clVideo.visibility = View.GONE
            }
        } else {
            // With no URLs, both the grid and the video cover are hidden.
            rvPics.visibility = View.GONE
            clVideo.visibility = View.GONE
        }
    }
}
