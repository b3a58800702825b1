/*
 * Binds hot-topic entries to rows showing image, name and post count. Each row's width can be
 * forced to a given value. A hot or new badge is chosen from the entry's icon type.
 */
package com.galnera.application.ui.index1.hot

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index1.api.HotTopicApi
import com.galnera.mylibrary.utils.ImageLoader

/**
 * 热门话题的Adapter
 */
class HotHotTopicAdapter(data : MutableList<HotTopicApi.Bean>, var  screenWidth:Int) : BaseQuickAdapter<HotTopicApi.Bean, BaseViewHolder>(R.layout.item_hot_hot_toptic, data) {

    override fun convert(holder: BaseViewHolder, item: HotTopicApi.Bean) {
        // A positive screenWidth fixes the container to that width with wrap-content height. Zero
        // or a negative value keeps the width from the layout XML.
        if (screenWidth>0) {
            var container = holder.getView<LinearLayout>(R.id.container)!!
            val layoutParams = container.layoutParams
            layoutParams!!.width = screenWidth
            layoutParams!!.height = LinearLayout.LayoutParams.WRAP_CONTENT
            container.setLayoutParams(layoutParams)
        }
        ImageLoader.loadImage(context, holder.getView(R.id.iv), item.image)
        // The count is placed before the suffix, so t_number 12 reads 12条动态.
        holder.setText(R.id.tv_name, item.name).setText(R.id.tv_number, "${item.t_number}条动态")
        // Type 1 shows only the hot badge and type 2 only the new badge. Any other value hides
        // both, and setGone with true hides the view.
        when (item.icon_type) {
            //热门
            1 ->{
                holder.setGone(R.id.iv_hot, false)
                holder.setGone(R.id.iv_new, true)
            }
            //新增
            2 -> {
                holder.setGone(R.id.iv_hot, true)
                holder.setGone(R.id.iv_new, false)
            }
            else -> {
                holder.setGone(R.id.iv_hot, true)
                holder.setGone(R.id.iv_new, true)
            }
        }
    }

}
