/*
 * Binds each list item to item_zhao_hu_album by loading the image at item.content into the view
 * iv. The layout comes from com.galnera.application.R, while the view ID comes from
 * com.yanyue.kejicompany.R.
 */
package com.galnera.application.ui.index4.zh.album

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.zh.api.ZhaoHuListApi
import com.galnera.mylibrary.utils.ImageLoader

class ZhaoHuAlbumAdapter(data: MutableList<ZhaoHuListApi.Bean>) :
    BaseQuickAdapter<ZhaoHuListApi.Bean, BaseViewHolder>(R.layout.item_zhao_hu_album, data) {
    override fun convert(holder: BaseViewHolder, item: ZhaoHuListApi.Bean) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(com.yanyue.kejicompany.R.id.iv), item.content)

    }
}
