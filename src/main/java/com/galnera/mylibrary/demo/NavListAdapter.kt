/*
 * Binds each string of the given mutable list to one item_nav_list row, whose tv_title shows the
 * string unchanged; BaseQuickAdapter keeps the list as its data.
 */
package com.galnera.mylibrary.demo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.mylibrary.R

/** One cell per demo screen, showing its label. */
class NavListAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_nav_list, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_title, item)
    }
}
