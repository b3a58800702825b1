/*
 * Binds each recording Bean to item_zhao_hu_voice, showing its title and its duration with an "s"
 * suffix (12 becomes "12s"). It also sets the default marker and the play-status icon. The default
 * item shows ll_selected and hides btn_select, while other items do the opposite, so only
 * non-default items offer the select button.
 */
package com.galnera.application.ui.index4.zh.voice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.index4.zh.api.ZhaoHuListApi

class ZhaoHuVoiceAdapter(data: MutableList<ZhaoHuListApi.Bean>) :
    BaseQuickAdapter<ZhaoHuListApi.Bean, BaseViewHolder>(R.layout.item_zhao_hu_voice, data) {

    override fun convert(holder: BaseViewHolder, item: ZhaoHuListApi.Bean) {
        holder.setText(com.yanyue.kejicompany.R.id.tv_name, item.title)
            .setText(com.yanyue.kejicompany.R.id.tv_time, "${item.duration}s")
        // Any is_default value other than 1 counts as not default; setGone with true hides the
        // view.
        if (item.is_default != 1) {
            holder.setGone(R.id.ll_selected, true)
                .setGone(R.id.btn_select, false)
        } else {
            holder.setGone(R.id.ll_selected, false)
                .setGone(R.id.btn_select, true)
        }
        // A null playing value is treated as not playing and gets yu_btn1.
        if (item.playing == true) {
            holder.setImageResource(com.yanyue.kejicompany.R.id.iv_play_status, R.mipmap.yu_btn2)
        } else {
            holder.setImageResource(com.yanyue.kejicompany.R.id.iv_play_status, R.mipmap.yu_btn1)
        }
    }
}
