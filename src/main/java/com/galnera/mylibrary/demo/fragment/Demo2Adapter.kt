/*
 * Fills each item_demo row from one Demo2Api.Bean of the given list: title goes into tv_title and
 * content into tv_content.
 */
package com.galnera.mylibrary.demo.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.mylibrary.R

class Demo2Adapter(data: MutableList<Demo2Api.Bean>) :
    BaseQuickAdapter<Demo2Api.Bean, BaseViewHolder>(R.layout.item_demo, data) {

    override fun convert(holder: BaseViewHolder, item: Demo2Api.Bean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.content)
    }
}
