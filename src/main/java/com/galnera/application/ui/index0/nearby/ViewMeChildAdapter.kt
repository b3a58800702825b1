/*
 * Binds each nearby user's avatar into item_view_me_child and loads it either clear or blurred.
 */
package com.galnera.application.ui.index0.nearby

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class ViewMeChildAdapter(data:MutableList<NearbyApi.Bean>) : BaseQuickAdapter<NearbyApi.Bean, BaseViewHolder>(
    R.layout.item_view_me_child,data
) {
    override fun convert(holder: BaseViewHolder, item: NearbyApi.Bean) {
        // The branches are checked in order. An id above 7 always shows clear. Otherwise a viewer
        // with is_vip == 1 sees it clear, and anyone else gets the blurred load with value 30. For
        // example, user id 5 seen by a non-VIP viewer is blurred.
        when {
            item.id > 7 -> {
                ImageLoader.loadHead(context,holder.getView(com.yanyue.kejicompany.R.id.riv),item.avatar)
            }
            MyApplication.getInstance().user_2.is_vip == 1 -> {
                ImageLoader.loadHead(context,holder.getView(com.yanyue.kejicompany.R.id.riv),item.avatar)
            }
            else -> {
                ImageLoader.loadImageBlur(context,holder.getView(com.yanyue.kejicompany.R.id.riv),item.avatar,30)
            }
        }

    }
}
