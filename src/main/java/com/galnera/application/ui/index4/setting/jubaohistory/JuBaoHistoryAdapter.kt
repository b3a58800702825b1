/*
 * Binds one report record to a list row. The record's status picks which of the "处理中" label and
 * the result line are shown. Its images string becomes a list that fills a three-column grid, and
 * tapping a picture opens a viewer over that list.
 */
package com.galnera.application.ui.index4.setting.jubaohistory

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.draggable.library.extension.ImageViewerHelper
import com.galnera.application.R
import com.galnera.application.ui.index1.dynamic.DynamicChildImagesAdapter
import com.galnera.mylibrary.utils.MyUtils

class JuBaoHistoryAdapter(data: MutableList<JuBaoHistoryApi.Bean>, var type: Int) :
    BaseQuickAdapter<JuBaoHistoryApi.Bean, BaseViewHolder>(R.layout.item_ju_bao_history, data) {

    override fun convert(holder: BaseViewHolder, item: JuBaoHistoryApi.Bean) {
        holder.setText(com.yanyue.kejicompany.R.id.tv_name, "举报对象：" + (item.nickname ?: ""))
            .setText(R.id.tv_type_name, "举报类型：" + (item.type_name ?: ""))
            .setText(com.yanyue.kejicompany.R.id.tv_content, "${item.content ?: ""}")
            .setText(com.yanyue.kejicompany.R.id.tv_time, item.createtime ?: "")
        holder.setText(R.id.tv_clz, "处理中").setText(R.id.tv_cljg, "处理结果：" + (item.auditremark ?: ""))

        // setGone with true hides the view: status 1 hides the "处理中" label and status 0 hides the
        // result line. Any other status shows both.
        holder.setGone(R.id.tv_clz, item.status == 1)
        holder.setGone(R.id.tv_cljg, item.status == 0)

        // A null or empty images string skips MyUtils.stringToList and yields an empty list, so no
        // grid is built.
        var list = if (item.images.isNullOrEmpty()) {
            ArrayList()
        } else {
            MyUtils.stringToList(item.images ?: "")
        }

        var imageGrid = holder.getView<RecyclerView>(com.yanyue.kejicompany.R.id.recyclerView)
        // Rows are recycled, so the grid's adapter is cleared first; otherwise a row without
        // images would keep the previous record's pictures.
        imageGrid.adapter = null
        list?.let {
            if (it.isNotEmpty()) {
                var adapter = DynamicChildImagesAdapter(ArrayList())
                imageGrid.layoutManager = GridLayoutManager(context, 3)
                imageGrid.adapter = adapter
                adapter.setEmptyView(R.layout.layout_empty_loading)
                adapter.data.clear()
                // The grid and the viewer below use the same list, so a tapped position opens that
                // same picture.
                adapter.setNewInstance(list)
                adapter.setOnItemClickListener { _, _, position ->
                    var item = adapter.getItem(position)
                    ImageViewerHelper.showImages(
                        context,
                        list,
                        position
                    )
                }
            }
        }
    }


}
