/*
 * Binds one withdrawal record per row, showing its time, title, amount and review status. Status
 * codes 0, 1 and 2 become pending, approved and rejected labels.
 */
package com.galnera.application.ui.index4.withdrawal

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class WithdrawalLogAdapter(data: MutableList<WithdrawalLogApi.Bean>) :
    BaseQuickAdapter<WithdrawalLogApi.Bean, BaseViewHolder>(R.layout.item_money_history, data) {

    override fun convert(holder: BaseViewHolder, item: WithdrawalLogApi.Bean) {
        // A null amount is shown as an empty string. The status view is always made visible here.
        holder.setText(com.yanyue.kejicompany.R.id.tv_time, item.createtime)
            .setText(com.yanyue.kejicompany.R.id.tv_title, item.title)
            .setText(com.yanyue.kejicompany.R.id.tv_money, item.number ?: "")
            .setGone(R.id.tv_status, false)
        // Any status other than 0, 1 or 2 sets no text, so the view keeps whatever text it already
        // had.
        when(item.status){
            0->{
                //0待审核 1审核通过 2审核驳回
                holder.setText(R.id.tv_status, "待审核")
            }
            1->{
                holder.setText(R.id.tv_status, "审核通过")
            }
            2->{
                holder.setText(R.id.tv_status, "审核驳回")
            }

        }


    }
}
