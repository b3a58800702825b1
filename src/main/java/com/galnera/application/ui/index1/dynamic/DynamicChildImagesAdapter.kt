/*
 * Grid cell adapter for a post's pictures; each URL item is loaded into the cell's iv ImageView by
 * ImageLoader.
 */
package com.galnera.application.ui.index1.dynamic

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class DynamicChildImagesAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_images, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // The view id comes from com.yanyue.kejicompany.R, while the layout comes from the
        // application's R.
        var iv_photo: ImageView = helper.getView(com.yanyue.kejicompany.R.id.iv)
        ImageLoader.loadImage(context, iv_photo, item)
    }

}
