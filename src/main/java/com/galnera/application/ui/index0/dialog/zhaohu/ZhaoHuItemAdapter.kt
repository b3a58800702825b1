/*
 * Binds each ZhaoHuListApi.Bean to a row of the item_da_shan_zhao_hu layout, showing one line of
 * text per row.
 */
package com.galnera.application.ui.index0.dialog.zhaohu

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.zh.api.ZhaoHuListApi

class ZhaoHuItemAdapter(data: MutableList<ZhaoHuListApi.Bean>) : BaseQuickAdapter<ZhaoHuListApi.Bean, BaseViewHolder>(
    R.layout.item_da_shan_zhao_hu, data
) {
    override fun convert(holder: BaseViewHolder, item: ZhaoHuListApi.Bean) {
        // A type of 1 shows the item's title; any other type shows its content instead.
        holder.setText(com.yanyue.kejicompany.R.id.tv_title, if (item.type == 1) item.title else item.content)
    }

}
