/*
 * Binds one nearby-user record to an item_nearby row: avatar, wealth level, chat buttons, online
 * indicator, greeting label and a nickname followed by badge images. BaseQuickAdapter calls
 * convert for each row it binds. Every view set here is given a value on both sides of each
 * condition, so a reused row keeps none of these values from its previous user. The nickname is
 * built in stages: each stage appends a bracketed marker and swaps markers for sized
 * GlideImageSpan images.
 */
package com.galnera.application.ui.index0.nearby

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.GlideImageSpan
import com.freddy.silhouette.ext.dp
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

//附近的人
class NearbyAdapter(data: MutableList<NearbyApi.Bean>, var gender: Int) :
    BaseQuickAdapter<NearbyApi.Bean, BaseViewHolder>(R.layout.item_nearby, data) {

    override fun convert(holder: BaseViewHolder, item: NearbyApi.Bean) {
        val context = context

        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.riv), item.avatar ?: "")
        // A null or empty wealth_level shows as "财富Lv.0". Exactly one of btn_hello and btn_message
        // is visible: is_chat == 1 hides hello and shows message, and any other value does the
        // reverse.
        holder.setText(
            R.id.tv_cai_fu,
            "财富" + (item.wealth_level?.takeIf { it.isNotEmpty() } ?: "Lv.0")
        ).setGone(R.id.btn_hello, item.is_chat == 1)
            .setGone(R.id.btn_message, item.is_chat != 1).setText(R.id.tv_desc, item.desc ?: "")
            .setText(R.id.tv_bio, item.bio ?: "")
        // is_active == 1 picks the green colour and any other value picks gray. A negative
        // is_active hides the indicator altogether, so 0 shows gray and -1 shows nothing.
        holder.setImageResource(
                R.id.iv_online_status,
                if (item.is_active == 1) com.yanyue.kejicompany.R.color.green else com.yanyue.kejicompany.R.color.text_color_gray
            )
            .setGone(R.id.iv_online_status, item.is_active < 0)
        // The label follows the gender of the user held by MyApplication, not the listed item:
        // gender 1 gives "搭讪", anything else "招呼".
        if (MyApplication.getInstance().user_2.gender == 1) {
            holder.setText(R.id.tv_hello, "搭讪")
        } else {
            holder.setText(R.id.tv_hello, "招呼")
        }
        //是否是VIP
        if (item.is_vip == 1) {
            holder.setTextColor(R.id.tv_nickname, Color.parseColor("#FD96C0"))
        } else {
            holder.setTextColor(R.id.tv_nickname, Color.parseColor("#333333"))
        }
        val tv_nickname = holder.getView<TextView>(R.id.tv_nickname)
        // A null nickname starts as an empty string, so badges can still be appended to it.
        var str: CharSequence = item.nickname ?: ""
        if (item.is_vip == 1) {
            // Appends marker [2] and turns it into the home_man_vip badge at 15×14 dp. The [1]
            // replacement only acts if the nickname itself contains "[1]".
            str = "$str [2]".replaceSpan("[1]") {
                // 替换为表情图片
                GlideImageSpan(tv_nickname, R.mipmap.ic_qian_li_gu)
                    .setDrawableSize(37.dp, 14.dp)
            }.replaceSpan("[2]") {
                // 替换为表情图片
                GlideImageSpan(tv_nickname, R.mipmap.home_man_vip)
                    .setDrawableSize(15.dp, 14.dp)
            }
        }

        if (item.real_status == 1) {
            // The string template keeps only str's plain text and drops its spans, so this step
            // replaces [1] and [2] again alongside its own [3] my_man_zhen badge.
            str = "$str [3]".replaceSpan("[1]") {
                // 替换为表情图片
                GlideImageSpan(tv_nickname, R.mipmap.ic_qian_li_gu)
                    .setDrawableSize(37.dp, 14.dp)
            }.replaceSpan("[2]") {
                // 替换为表情图片
                GlideImageSpan(tv_nickname, R.mipmap.home_man_vip)
                    .setDrawableSize(15.dp, 14.dp)
            }.replaceSpan("[3]") {
                // 替换为表情图片
                GlideImageSpan(tv_nickname, R.mipmap.my_man_zhen)
                    .setDrawableSize(31.dp, 15.dp)
            }
        }
        // The same rebuild runs with a [4] marker. For example, nickname "Ann" with only
        // idcard_status 1 becomes "Ann " followed by the my_man_shi image at 31×15 dp.
        tv_nickname.text = if (item.idcard_status == 1) {//实名
            "$str [4]".replaceSpan("[1]") {
                // 替换为表情图片
                GlideImageSpan(tv_nickname, R.mipmap.ic_qian_li_gu)
                    .setDrawableSize(37.dp, 15.dp)
            }.replaceSpan("[2]") {
                // 替换为表情图片
                GlideImageSpan(tv_nickname, R.mipmap.home_man_vip)
                    .setDrawableSize(15.dp, 14.dp)
            }.replaceSpan("[3]") {
                // 替换为表情图片
                GlideImageSpan(tv_nickname, R.mipmap.my_man_zhen)
                    .setDrawableSize(31.dp, 15.dp)
            }.replaceSpan("[4]") {
                // 替换为表情图片
                GlideImageSpan(tv_nickname, R.mipmap.my_man_shi)
                    .setDrawableSize(31.dp, 15.dp)
            }

        } else {
            // Otherwise the text from the VIP and real_status steps, or the bare nickname, is
            // shown unchanged.
            str
        }
    }
}
