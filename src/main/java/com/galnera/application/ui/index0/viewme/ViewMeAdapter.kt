/*
 * Binds one viewer row. The avatar is clear for a VIP user and blurred with radius 30 otherwise,
 * read from the app-wide user_2 on each bind. The hello button's label depends on that user's
 * gender.
 */
package com.galnera.application.ui.index0.viewme

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.MyApplication
import com.galnera.mylibrary.utils.ImageLoader
import com.yanyue.kejicompany.R

class ViewMeAdapter(data: MutableList<ViewMeApi.Bean>): BaseQuickAdapter<ViewMeApi.Bean,BaseViewHolder>(com.galnera.application.R.layout.item_view_me,data) {


    override fun convert(holder: BaseViewHolder, item: ViewMeApi.Bean) {
        val user = MyApplication.getInstance().user_2
        if(user.is_vip==1){
            ImageLoader.loadHead(context,holder.getView<ImageView>(R.id.riv),item.avatar)
        }else{
            ImageLoader.loadImageBlur(context,holder.getView<ImageView>(R.id.riv),item.avatar,30)
        }
        holder.setText(R.id.tv_nickname,item.nickname)
            .setText(R.id.tv_time,item.updatetime)

        // Exactly one button is visible: is_chat 1 shows message, any other value shows hello.
        holder.setGone(R.id.btn_hello,item.is_chat==1)
        holder.setGone(R.id.btn_message,item.is_chat!=1)

        val user_2 = MyApplication.getInstance().user_2
        if(user_2.gender==1){
            holder.setText(R.id.btn_hello,"搭讪")
        }else{
            holder.setText(R.id.btn_hello,"招呼")
        }

        // is_active 1 gives a green dot, any other non-negative value gray, and a negative value
        // hides it.
        holder.setImageResource(R.id.iv_online_status,if(item.is_active==1) com.yanyue.kejicompany.R.color.green else com.yanyue.kejicompany.R.color.text_color_gray)
        holder.setGone(R.id.iv_online_status,item.is_active<0)
    }

}
