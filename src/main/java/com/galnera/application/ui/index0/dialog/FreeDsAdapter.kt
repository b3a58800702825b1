/*
 * Binds each user from MatchApi to a grid cell showing the avatar, nickname and a selection mark.
 * The gender field only decides how the avatar is loaded. The selection state lives on the item
 * itself, so the dialog toggles it and then refreshes the adapter.
 */
package com.galnera.application.ui.index0.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index0.match.MatchApi
import com.galnera.mylibrary.utils.ImageLoader

class FreeDsAdapter(data: MutableList<MatchApi.Bean.ListBean>, var gender: Int) : BaseQuickAdapter<MatchApi.Bean.ListBean, BaseViewHolder>(R.layout.item_da_shan_free,data) {

    override fun convert(helper: BaseViewHolder, item: MatchApi.Bean.ListBean) {
        // Gender 1 uses loadImage and any other value uses loadHead. A null avatar is passed as an
        // empty string.
        if (gender == 1) {
            ImageLoader.loadImage(context, helper.getView(com.yanyue.kejicompany.R.id.iv), item.avatar ?: "")
        } else {
            ImageLoader.loadHead(context, helper.getView(com.yanyue.kejicompany.R.id.iv), item.avatar ?: "")
        }
        helper.setText(com.yanyue.kejicompany.R.id.tv_nickname, item.nickname ?: "")

        // A null selected flag shows the unselected mark, the same as false.
        if (item.selected == true) {
            helper.setImageResource(R.id.iv_sel, R.mipmap.home_da_gou1)
        } else {
            helper.setImageResource(R.id.iv_sel, R.mipmap.home_da_gou0)
        }
    }
}
