/*
 * Binds each DynamicListBean to an item_dynamic row: avatar, text fields, VIP and real-person
 * badges, gender block, like icon, greeting or message button and a media area. The images string
 * is split into URLs. If the first URL has a video extension, the row shows a single cover in
 * cl_video. Otherwise it shows a three-column grid of DynamicChildImagesAdapter cells that opens
 * the image viewer on tap. Button visibility and the greeting label depend on the viewing user
 * held in MyApplication.
 */
package com.galnera.application.ui.index1.dynamic

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draggable.library.extension.ImageViewerHelper
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index1.api.DynamicListBean
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.MyUtils

class DynamicAdapter(data: MutableList<DynamicListBean>) :
    BaseQuickAdapter<DynamicListBean, BaseViewHolder>(R.layout.item_dynamic, data) {

    override fun convert(holder: BaseViewHolder, item: DynamicListBean) {
        // The avatar is loaded from item.avatar through the shared ImageLoader.
        ImageLoader.loadHead(
            context,
            holder.getView<ImageView>(com.yanyue.kejicompany.R.id.riv),
            item.avatar
        )
        // The counts are wrapped in string templates so the Int values aren't taken by the setText
        // overload that expects a string resource id.
        holder
            .setText(com.yanyue.kejicompany.R.id.tv_nickname, item.nickname)
            .setText(com.yanyue.kejicompany.R.id.tv_pub_time, item.createtime)
            .setText(com.yanyue.kejicompany.R.id.tv_content, item.content)
            .setText(com.yanyue.kejicompany.R.id.tv_distance, item.cityname)
            .setText(com.yanyue.kejicompany.R.id.tv_gift, "${item.gift_count}")
            .setText(com.yanyue.kejicompany.R.id.tv_like, "${item.goodnum}")
            .setText(
                com.yanyue.kejicompany.R.id.tv_age1,
                "${item.birthday}"
            )
            .setText(
                com.yanyue.kejicompany.R.id.tv_age2,
                "${item.birthday}"
            )
            .setText(
                com.yanyue.kejicompany.R.id.btn_topic,
                '#'.toString() + (item.name ?: "")
            )

        // The real-person badge is visible only when is_show_real is exactly 1.
        holder.setGone(com.yanyue.kejicompany.R.id.iv_real_person, item.is_show_real != 1)
        // VIP rows get a colored nickname and a visible VIP icon; any other is_vip value resets
        // both, which matters because holders are reused.
        if (item.is_vip == 1) {
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv_nickname, Color.parseColor("#FD96C0"))
            holder.setGone(com.yanyue.kejicompany.R.id.iv_vip, false)
        } else {
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv_nickname, Color.parseColor("#333333"))
            holder.setGone(com.yanyue.kejicompany.R.id.iv_vip, true)
        }

        // The item's user_id is turned into a string to match the viewer's id; on the viewer's own
        // post, both contact buttons are hidden.
        if (MyApplication.getInstance().user_2.id == item.user_id.toString()) {
            holder.setGone(com.yanyue.kejicompany.R.id.btn_hello, true)
            holder.setGone(com.yanyue.kejicompany.R.id.btn_message, true)
        } else {
            // For other users, is_chat == 1 shows btn_message and hides btn_hello; any other value
            // shows btn_hello only. The two buttons are never shown together.
            holder.setGone(com.yanyue.kejicompany.R.id.btn_hello, item.is_chat == 1)
            holder.setGone(com.yanyue.kejicompany.R.id.btn_message, item.is_chat != 1)
        }
        // The label follows the viewing user's gender, not the author's.
        if (MyApplication.getInstance().user_2.gender==1){
            holder.setText(R.id.tv_hello,"搭讪")
        } else{
            holder.setText(R.id.tv_hello,"招呼")
        }

        // gender 1 shows ll_man; any other value, such as 0 or 2, shows ll_women.
        holder.setGone(com.yanyue.kejicompany.R.id.ll_man, item.gender != 1)
        holder.setGone(com.yanyue.kejicompany.R.id.ll_women, item.gender == 1)
        holder.setGone(com.yanyue.kejicompany.R.id.btn_topic, item.name.isNullOrEmpty())

        // isgood == 1 selects the liked icon; any other value shows the unliked one.
        if (item.isgood == 1) {
            holder.setImageResource(com.yanyue.kejicompany.R.id.iv_like, R.mipmap.dong_pic9)
        } else {
            holder.setImageResource(com.yanyue.kejicompany.R.id.iv_like, R.mipmap.dong_pic8)
        }

        // A null or empty images string skips parsing and gives an empty list, which leads to the
        // no-media branch.
        var imageUrls: List<String> =
            if (item.images.isNullOrEmpty()) mutableListOf() else MyUtils.stringToList(item.images)

        var rv_pics: RecyclerView = holder.getView(com.yanyue.kejicompany.R.id.rv_pics)
        var cl_video: ConstraintLayout =
            holder.getView(com.yanyue.kejicompany.R.id.cl_video)
        // A fresh child adapter and grid manager are attached on every bind, so a reused holder
        // never keeps the previous row's pictures.
        if (imageUrls.isNotEmpty()) {
            var dynamicChildImagesAdapter = DynamicChildImagesAdapter(mutableListOf())
            var gridLayoutManager = GridLayoutManager(context, 3)
            rv_pics.layoutManager = gridLayoutManager
            rv_pics.adapter = dynamicChildImagesAdapter
            dynamicChildImagesAdapter.setEmptyView(R.layout.layout_empty_loading)
            //填充数据
            dynamicChildImagesAdapter.data.clear()
            // Clearing and then setNewInstance replaces the list outright; the cast relies on
            // stringToList returning a mutable list.
            dynamicChildImagesAdapter.setNewInstance(imageUrls as MutableList<String>?)
            //点击事件
            dynamicChildImagesAdapter.setOnItemClickListener { adapter, view, position ->
                val images = dynamicChildImagesAdapter.getItem(position)
                // The viewer gets the full URL list and opens at the tapped index, so tapping the
                // third picture starts at position 2.
                ImageViewerHelper.showImages(context, imageUrls, position)
            }


            var isVideoList: List<String> = listOf(".mp4", ".mov", ".flv", ".mpg", ".avi", ".rmvb")
            // Only the first URL is checked, and the check is a substring match, so an extension
            // anywhere in that URL counts as a video.
            var isVideo = isVideoList.find { imageUrls[0].contains(it) } != null
            if (!isVideo) {
                rv_pics.visibility = View.VISIBLE
                cl_video.visibility = View.GONE
            } else {
                rv_pics.visibility = View.GONE
                cl_video.visibility = View.VISIBLE
                // The cover uses images_thumb when present, or else the raw images string.
                ImageLoader.loadImage(
                    context,
                    holder.getView<ImageView>(com.yanyue.kejicompany.R.id.iv_video),
                    if (item.images_thumb.isNullOrEmpty()) item.images else item.images_thumb
                )
            }
        } else {
            // With no media, both the grid and the video area are hidden, so a reused holder
            // doesn't show stale content.
            rv_pics.visibility = View.GONE
            cl_video.visibility = View.GONE
        }
    }
}
