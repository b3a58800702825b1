/*
 * Binds each entry to one row: its avatar, nickname and createtime as text, plus a label chosen by
 * type. A type of 1, the default, gives the first label, and any other value gives the second. The
 * real-person badge is visible only when real_status equals 1.
 */
package com.galnera.application.ui.index4.personalcenter.shouhu

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class ShouHuAdapter(data: MutableList<ShouHuApi.Bean>, var type: Int = 1) :
    BaseQuickAdapter<ShouHuApi.Bean, BaseViewHolder>(R.layout.item_shou_hu, data) {

    override fun convert(holder: BaseViewHolder, item: ShouHuApi.Bean) {

        ImageLoader.loadHead(
            context,
            holder.getView<ImageView>(com.yanyue.kejicompany.R.id.riv),
            item.avatar
        )
        holder.setText(com.yanyue.kejicompany.R.id.tv_nickname, item.nickname)
            .setText(R.id.tv_s_h_type,if(type == 1) "守护时间：" else "已守护我：")
            .setText(R.id.tv_shou_hu_day, item.createtime.toString())
        // setGone hides the badge for every real_status other than 1, including 0 and any
        // unexpected value.
        holder.setGone(com.yanyue.kejicompany.R.id.iv_real_person,item.real_status != 1)
    }
}
