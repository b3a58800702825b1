/*
 * Binds each ZhaoHuListApi.Bean to an item_zhao_hu_text row by putting its content into tv_name.
 * The activity supplies, replaces and appends the list, so the adapter only renders rows.
 */
package com.galnera.application.ui.index4.zh.text

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.zh.api.ZhaoHuListApi
import com.yanyue.kejicompany.R as R1

class ZhaoHuTextAdapter(data: MutableList<ZhaoHuListApi.Bean>) : BaseQuickAdapter<ZhaoHuListApi.Bean,BaseViewHolder>(R.layout.item_zhao_hu_text,data) {

    override fun convert(holder: BaseViewHolder, item: ZhaoHuListApi.Bean) {
        holder.setText(R1.id.tv_name, item.content)
    }

}
