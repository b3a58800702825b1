/*
 * Binds each MineBean to one row of item_personal_center_base_data, showing its title and content;
 * the list passed to the constructor becomes the adapter's data.
 */
package com.galnera.application.ui.index4.personalcenter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.MineBean

class PersonDataAdapter(data: MutableList<MineBean>) :
    BaseQuickAdapter<MineBean, BaseViewHolder>(R.layout.item_personal_center_base_data, data) {

    override fun convert(holder: BaseViewHolder, item: MineBean) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.content)
    }
}
