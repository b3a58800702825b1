/*
 * Binds each income record to one row of item_daily_data.
 */
package com.galnera.application.ui.index4.dailydata

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class DailyDataAdapter(data: MutableList<DailyDataListApi.Bean>) :
    BaseQuickAdapter<DailyDataListApi.Bean, BaseViewHolder>(R.layout.item_daily_data, data) {

    override fun convert(holder: BaseViewHolder, item: DailyDataListApi.Bean) {
        // A null gift_name shows as blank, so number 3 gives *3. change_value gets a yuan suffix.
        holder.setText(com.yanyue.kejicompany.R.id.tv_title, "${item.gift_name ?: ""}*${item.number}")
            .setText(com.yanyue.kejicompany.R.id.tv_money, "${item.change_value}元")
    }
}
