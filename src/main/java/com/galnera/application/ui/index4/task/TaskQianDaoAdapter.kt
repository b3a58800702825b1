/*
 * Binds one sign-in day per row from QianDaoConfigApi list items. Which pieces appear depends on
 * substring checks of the title against "1", "7" and next_day, and checked switches the
 * backgrounds and the cover image.
 */
package com.galnera.application.ui.index4.task

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.task.dialog.QianDaoConfigApi

class TaskQianDaoAdapter(data: MutableList<QianDaoConfigApi.Bean.ListDTO>) :
    BaseQuickAdapter<QianDaoConfigApi.Bean.ListDTO, BaseViewHolder>(
        R.layout.item_task_qian_dao,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: QianDaoConfigApi.Bean.ListDTO) {
        holder.setText(R.id.tv, item.title)
        // A title containing "1" shows ll_round_corner and leaves cl_next_day untouched. Other
        // titles hide ll_round_corner and show cl_next_day only when the title contains next_day;
        // setVisible keeps its space when hidden.
        if (item.title.contains("1")) {
            holder.setGone(R.id.ll_round_corner, false)
        } else {
            holder.setGone(R.id.ll_round_corner, true)
            if (item.title.contains(item.next_day)) {
                holder.setVisible(R.id.cl_next_day, true)
            } else {
                holder.setVisible(R.id.cl_next_day, false)
            }
        }

        // Unchecked days get the _y drawables and show iv_cover, while checked days get the _n
        // drawables and hide it. ll_bg_right gets the same colour in both cases.
        if (item.checked == false) {
            holder.setBackgroundResource(R.id.ll_round_corner, R.drawable.bg_r99_task_qd_l_y)
            holder.setBackgroundColor(R.id.ll_bg, Color.parseColor("#FFECD7"))
            holder.setBackgroundColor(R.id.ll_bg_right, Color.parseColor("#FFECD7"))
            holder.setBackgroundResource(R.id.cl_bg, R.drawable.bg_r99_task_qd_y)
            holder.setGone(R.id.iv_cover, false)
        } else {
            holder.setBackgroundResource(R.id.ll_round_corner, R.drawable.bg_r99_task_qd_l_n)
            holder.setBackgroundColor(R.id.ll_bg, Color.parseColor("#FFF4E6"))
            holder.setBackgroundColor(R.id.ll_bg_right, Color.parseColor("#FFECD7"))
            holder.setBackgroundResource(R.id.cl_bg, R.drawable.bg_r99_task_qd_n)
            holder.setGone(R.id.iv_cover, true)
        }

        // Titles containing "7" hide ll_bg_right, which also removes it from the layout.
        if (item.title.contains("7")) {
            holder.setGone(R.id.ll_bg_right, true)
        } else {
            holder.setGone(R.id.ll_bg_right, false)
        }
    }
}
