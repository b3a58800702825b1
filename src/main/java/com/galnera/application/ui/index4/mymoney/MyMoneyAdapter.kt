/*
 * Binds each recharge tier to an item_charge row, showing the gold amount, a bonus-gold row, and a
 * buy button labelled with the price.
 */
package com.galnera.application.ui.index4.mymoney

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class MyMoneyAdapter(data: MutableList<MyMoneyApi.Bean.GoldconfigDTO>):BaseQuickAdapter<MyMoneyApi.Bean.GoldconfigDTO, BaseViewHolder>(R.layout.item_charge, data) {

    override fun convert(holder: BaseViewHolder, item: MyMoneyApi.Bean.GoldconfigDTO) {
        // Null gold or money fall back to empty text, so a missing money shows just "¥"; money
        // "30" shows "¥30".
        holder
            .setText(com.yanyue.kejicompany.R.id.tv_gold, item.gold?:"")
            .setText(R.id.tv_zeng, item.first_gold.toString())
            .setText(R.id.btn_buy, '¥'?.plus(item.money?:""))
        holder.setGone(R.id.ll_zeng, StringUtils.equals(item.first_gold.toString(), "0"))
        // This second call sets ll_zeng again, so it is the one that decides visibility: the bonus
        // row shows only when is_first is 0.
        holder.setGone(R.id.ll_zeng,item.is_first!=0)
    }
}
