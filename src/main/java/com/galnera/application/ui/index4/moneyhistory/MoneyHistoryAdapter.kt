/*
 * Binds each history entry to a row with its time, text and signed amount. The unit suffix comes
 * from the tab type, and the text color comes from whether the change value contains a minus sign.
 */
package com.galnera.application.ui.index4.moneyhistory

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class MoneyHistoryAdapter(data: MutableList<MoneyHistoryApi.Bean>, var type: Int) : BaseQuickAdapter<MoneyHistoryApi.Bean, BaseViewHolder>(R.layout.item_money_history, data) {

    override fun convert(holder: BaseViewHolder, item: MoneyHistoryApi.Bean) {
       holder.setText(com.yanyue.kejicompany.R.id.tv_time,item.createtime)
       // A value that already contains a minus keeps its text, and anything else gets a leading
       // plus, so "5" becomes "+5" and a null value becomes just "+".
       var money= if ((item.change_value?:"").contains("-")) item.change_value?:"" else "+${item.change_value?:""}"
       // Type 0, the first tab, gets one unit suffix; every other type gets the second.
       if (type==0)
       money+="元" else money+="金币"
       holder.setText(com.yanyue.kejicompany.R.id.tv_title,item.log_text)
           .setText(com.yanyue.kejicompany.R.id.tv_money,money)
       // The same minus check picks the fixed color for negative amounts and the library's primary
       // dark color for all others, null values included.
       if (item.change_value?.contains("-") == true){
            holder.setTextColor(com.yanyue.kejicompany.R.id.tv_money,Color.parseColor("#999999"))
       }else  holder.setTextColor(com.yanyue.kejicompany.R.id.tv_money, ContextCompat.getColor(this.context,com.galnera.mylibrary.R.color.colorPrimaryDark))

    }


}
