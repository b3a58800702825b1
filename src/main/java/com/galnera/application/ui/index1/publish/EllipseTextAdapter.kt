package com.galnera.application.ui.index1.publish

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

/**
 * One-line chips of text (the places offered for a post), cut with an ellipsis when too long.
 */
class EllipseTextAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ellipse_text, data) {

    /**
     * Each string is bound as it is. Any cutting to one line is left to tv_text in
     * item_ellipse_text.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_text, item)
    }
}
