/*
 * Fills each row's two text views from a GiftRightBean and styles the row by its isChecked flag. A
 * checked row gets a background drawable chosen by where it sits in the list, and both texts turn
 * to the primary color. An unchecked row loses its background and uses color_text3. The flag is
 * set elsewhere, so this adapter only reflects it.
 */
package com.galnera.application.ui.index4.gift.gift_right

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class GiftRightAdapter(data: MutableList<GiftRightBean>) : BaseQuickAdapter<GiftRightBean, BaseViewHolder>(R.layout.item_gift_right, data) {

    override fun convert(helper: BaseViewHolder, item: GiftRightBean) {
        helper.setText(R.id.tv0, item?.name)
            .setText(com.yanyue.kejicompany.R.id.tv1, item?.content)
        if (item != null && item.isChecked) {
            val position = helper.adapterPosition
            // The first branch wins, so in a one-item list the only row takes the index-0
            // drawable, not the last-row one. In a 5-item list, index 4 takes the last-row
            // drawable and indices 1–3 take the plain one.
            if (position == 0) {
                helper.setBackgroundResource(R.id.ll_bg, R.drawable.bg_gift_right_tr_tl)
            } else if (position == data.size - 1) {
                helper.setBackgroundResource(R.id.ll_bg, R.drawable.bg_gift_right_br_bl)
            } else {
                helper.setBackgroundResource(R.id.ll_bg, R.drawable.bg_gift_right)
            }
            helper.setTextColor(
                R.id.tv0,
                ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary)
            )
                .setTextColor(
                    com.yanyue.kejicompany.R.id.tv1,
                    ContextCompat.getColor(context, com.yanyue.kejicompany.R.color.colorPrimary)
                )
        } else {
            // Resource id 0 removes the background, so a recycled holder that showed a checked row
            // drops its highlight.
            helper.setBackgroundResource(R.id.ll_bg, 0)
            helper.setTextColor(
                R.id.tv0,
                ContextCompat.getColor(context, com.galnera.mylibrary.R.color.color_text3)
            )
                .setTextColor(
                    com.yanyue.kejicompany.R.id.tv1,
                    ContextCompat.getColor(context, com.galnera.mylibrary.R.color.color_text3)
                )
        }
    }
}
