/*
 * Binds each recommended user from NearbyApi.Bean into an item_recommend row: avatar images,
 * badges, greeting or message button, online state and a nickname decorated with inline image
 * spans. convert runs once per bound row and builds the nickname last, because it reuses values
 * set earlier in the same call.
 */
package com.galnera.application.ui.index0.recommend

import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.GlideImageSpan
import com.freddy.silhouette.ext.dp
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index0.nearby.NearbyApi
import com.galnera.mylibrary.utils.ImageLoader
import com.yanyue.kejicompany.R as LibR

class RecommendAdapter(data: MutableList<NearbyApi.Bean>, var gender: Int) :
    BaseQuickAdapter<NearbyApi.Bean, BaseViewHolder>(R.layout.item_recommend, data) {
    
    override fun convert(holder: BaseViewHolder, item: NearbyApi.Bean) {
        ImageLoader.loadImage(context, holder.getView(LibR.id.iv), item.avatar ?: "")
        ImageLoader.loadHead(context, holder.getView(LibR.id.riv), item.avatar ?: "")
        // is_chat == 1 hides the greeting button and shows the message button, and any other value
        // does the reverse, so exactly one of the two stays visible.
        holder.setVisible(LibR.id.iv_real_person, item.real_status == 1)
            .setVisible(LibR.id.iv_hot, item.is_recommend == 1)
            .setGone(LibR.id.btn_hello, item.is_chat == 1)
            .setGone(LibR.id.btn_message, item.is_chat != 1)
            .setText(LibR.id.tv_cai_fu, "财富${(item.wealth_level ?: "").ifEmpty { "Lv.0" }}")
        // The button wording follows the logged-in user's gender, not the gender of the listed
        // item.
        if (MyApplication.getInstance().getUser_2().gender == 1) {
            holder.setText(LibR.id.btn_hello, "搭讪")
        } else {
            holder.setText(LibR.id.btn_hello, "招呼")
        }
        if (item.is_active == 1) {
            holder.setText(LibR.id.tv_online_status, "在线")
                .setGone(LibR.id.iv_online_status, false)
                .setTextColor(LibR.id.tv_online_status, Color.parseColor("#FFFFFF"))
        } else {
            holder.setText(LibR.id.tv_online_status, "离线")
                .setGone(LibR.id.iv_online_status, true)
                .setTextColor(LibR.id.tv_online_status, Color.parseColor("#CCCCCC"))
        }
        if (item.is_vip == 1) {
            holder.setTextColor(LibR.id.tv_nickname, Color.parseColor("#FD96C0"))
        } else {
            holder.setTextColor(LibR.id.tv_nickname, Color.parseColor("#FFFFFF"))
        }
        holder.setText(LibR.id.tv_desc, item.desc ?: "")
        val tv_nickname = holder.getView<TextView>(LibR.id.tv_nickname)
        var nickname: CharSequence = item.nickname ?: ""
        if (item.is_vip == 1) {
            // A "[vip]" placeholder is appended and then replaced by a 15dp by 15dp image span.
            nickname = "$nickname [vip]".replaceSpan("[vip]") {
                GlideImageSpan(tv_nickname, R.mipmap.home_man_vip)
                    .setDrawableSize(15.dp, 15.dp)
            }
        }
        // This check uses item.gender, not the adapter's gender property.
        if (item.gender == 1 && !item.wealth_level.isNullOrEmpty()) {
            nickname = "$nickname [5]".replaceSpan("[vip]") {
                GlideImageSpan(tv_nickname, R.mipmap.home_man_vip)
                    .setDrawableSize(15.dp, 15.dp)
            }
            // The wealth badge layout is rendered to a bitmap and shown inline after the nickname
            nickname = nickname.replaceSpan("[5]") {
                GlideImageSpan(
                    tv_nickname,
                    ConvertUtils.view2Bitmap(holder.getView(LibR.id.ll_cai_fu))
                ).setDrawableSize(46.dp, 15.dp)
            }
        }
        tv_nickname.text = nickname
    }
}
