/*
 * Binds task rows so each shows its name (empty when null), a "+exp金币" label and exactly one of
 * three buttons: go, reward or completed, picked from is_finish and is_reward.
 */
package com.galnera.application.ui.index4.task

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

/**
 * 赚金币
 */
class TaskAdapter(data: MutableList<TaskApi.Bean>,var gender: Int) :
    BaseQuickAdapter<TaskApi.Bean, BaseViewHolder>(R.layout.item_task, data) {
    override fun convert(holder: BaseViewHolder, item: TaskApi.Bean) {
        holder.setText(com.yanyue.kejicompany.R.id.tv_title, item.name ?: "")
            .setText(com.yanyue.kejicompany.R.id.tv_gold, "+" + item.exp + "金币")

        //设置按钮显示
        holder.setGone(R.id.btn_go, false)
        // Each bind first restores the go-only default, because holders are reused and a recycled
        // row would otherwise keep another task's button. Unfinished tasks, including those with
        // finish_number at or above number, stay on this default.
        holder.setGone(R.id.btn_reward, true)
        holder.setGone(R.id.btn_completed, true)

        // Any nonzero is_finish counts as finished. For example, is_finish=1 with is_reward=0
        // shows only the reward button, and any other is_reward shows only completed.
        if (item.is_finish == 0) {
            if (item.finish_number == 0) {
                //去完成
                holder.setGone(R.id.btn_go, false)
                holder.setGone(R.id.btn_reward, true)
                holder.setGone(R.id.btn_completed, true)
            } else if (item.finish_number < item.number) {
                //去完成
                holder.setGone(R.id.btn_go, false)
                holder.setGone(R.id.btn_reward, true)
                holder.setGone(R.id.btn_completed, true)
            }
        } else {
            //已完成的任务: is_reward=0 奖励, 否则 已完成
            if (item.is_reward == 0) {
                //奖励
                holder.setGone(R.id.btn_go, true)
                holder.setGone(R.id.btn_reward, false)
                holder.setGone(R.id.btn_completed, true)
            } else {
                //已完成
                holder.setGone(R.id.btn_go, true)
                holder.setGone(R.id.btn_reward, true)
                holder.setGone(R.id.btn_completed, false)
            }
        }
    }
}
