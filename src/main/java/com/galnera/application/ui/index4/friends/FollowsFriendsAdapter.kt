/*
 * Binds each friend or follow record to an item_friends row. The row shows the avatar and
 * nickname, one level line chosen by gender, verification badges, an online dot and a follow or
 * unfollow button. The button shown depends first on the list type passed in by the fragment, and
 * only then on the item's own status.
 */
package com.galnera.application.ui.index4.friends

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.index4.friends.api.FollowsFriendsApi
import com.galnera.mylibrary.utils.ImageLoader

/**
 * The type comes from FollowsFriendsFragment. A value of 77 shows unfollow on every row, 2 hides
 * both buttons, and any other value lets each item's status decide.
 */
class FollowsFriendsAdapter(data :MutableList<FollowsFriendsApi.Bean>,var type:Int):  BaseQuickAdapter<FollowsFriendsApi.Bean, BaseViewHolder>(
    R.layout.item_friends,data) {

    override fun convert(holder: BaseViewHolder, item: FollowsFriendsApi.Bean) {
        ImageLoader.loadHead(context, holder.getView(R.id.riv), item.avatar)
        holder.setText(R.id.tv_nickname,item.nickname)
        // A null or empty level shows "Lv.0"; otherwise the stored value is appended unchanged.
        holder.setText(R.id.tv_cai_fu,"财富"+ if (item.wealth_level.isNullOrEmpty()) "Lv.0" else "${item.wealth_level}")
        holder.setText(R.id.tv_mei_li,"魅力"+ if (item.charm_level.isNullOrEmpty()) "Lv.0" else "${item.charm_level}")

        holder.setGone(R.id.iv_real_person,item.real_status!=1)
        holder.setGone(R.id.iv_real_name,item.idcard_status!=1)

        val llMiyou = holder.getView<LinearLayout>(R.id.ll_mi_you)
        val btnGuanZhu = holder.getView<SleTextButton>(R.id.btn_guan_zhu)
        val btnCancel = holder.getView<SleTextButton>(R.id.btn_cancel)

        // Rows are recycled, so every visibility is set again on each bind rather than left from a
        // previous item.
        llMiyou.visibility=View.GONE
        // Gender 1 shows only the wealth line; any other value, including 0, shows only the charm
        // line.
        if(item.gender==1){
            holder.setGone(R.id.ll_cai_fu,false)
            holder.setGone(R.id.ll_mei_li,true)
        }else{
            holder.setGone(R.id.ll_cai_fu,true)
            holder.setGone(R.id.ll_mei_li,false)
        }

        if(type==77){
            btnGuanZhu.visibility=View.GONE
            btnCancel.visibility=View.VISIBLE
        } else if(type==2){
            btnGuanZhu.visibility=View.GONE
            btnCancel.visibility=View.GONE
        }else if(item.status==1){
            btnGuanZhu.visibility=View.GONE
            btnCancel.visibility=View.VISIBLE
        } else {
            btnGuanZhu.visibility=View.VISIBLE
            btnCancel.visibility=View.GONE
        }

        // An is_active of 1 gives green and any other non-negative value gives gray; a negative
        // value hides the icon entirely.
        holder.setImageResource(R.id.iv_online_status,if(item.is_active==1) com.yanyue.kejicompany.R.color.green else com.yanyue.kejicompany.R.color.text_color_gray )
            .setGone(R.id.iv_online_status,item.is_active<0)
    }
}
