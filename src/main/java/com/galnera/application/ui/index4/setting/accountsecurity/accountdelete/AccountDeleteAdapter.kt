/*
 * Binds each deletion reason row, showing one of two check icons according to the item's checked
 * flag, plus its title.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.accountdelete

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class AccountDeleteAdapter(data: MutableList<AccountDeleteApi.Bean>) :
    BaseQuickAdapter<AccountDeleteApi.Bean, BaseViewHolder>(
        R.layout.item_account_delete,
        data
    ) {
    /**
     * Both branches set the icon, so a recycled row never keeps the previous item's check state.
     */
    override fun convert(holder: BaseViewHolder, item: AccountDeleteApi.Bean) {
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        if (item.checked) {
            ivCheck.setImageResource(R.mipmap.my_set_gou1)
        } else {
            ivCheck.setImageResource(R.mipmap.my_set_gou0)
        }
        holder.setText(com.yanyue.kejicompany.R.id.tv_title, item.title)
    }
}
