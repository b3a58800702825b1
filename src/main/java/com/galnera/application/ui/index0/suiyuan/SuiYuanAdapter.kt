/*
 * Binds each nearby-user bean to an item_sui_yuan row, setting the avatar, wealth label,
 * description, message button and nickname color. The nickname is built in steps: each true flag
 * appends a numbered placeholder, and after each step the whole string is turned back into image
 * spans. The wealth badge is a bitmap snapshot of the row's ll_cai_fu view, so that view's text
 * must be set before the nickname is built.
 */
package com.galnera.application.ui.index0.suiyuan

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.spannable.replaceSpan
import com.drake.spannable.span.GlideImageSpan
import com.freddy.silhouette.ext.dp
import com.galnera.application.R
import com.galnera.application.ui.index0.nearby.NearbyApi
import com.galnera.mylibrary.utils.ImageLoader

/**
 * The list is handed to BaseQuickAdapter, which calls convert once per row being shown, with the
 * layout given here.
 */
class SuiYuanAdapter(data: MutableList<NearbyApi.Bean>, var gender: Int) :
    BaseQuickAdapter<NearbyApi.Bean, BaseViewHolder>(R.layout.item_sui_yuan, data) {
    override fun convert(holder: BaseViewHolder, item: NearbyApi.Bean) {
        ImageLoader.loadHead(context, holder.getView<ImageView>(R.id.riv), item.avatar ?: "")
        // A null or empty wealth_level shows "Lv.0". The message button is hidden unless is_chat
        // is exactly 1.
        holder.setText(R.id.tv_cai_fu, "财富${(item.wealth_level ?: "").ifEmpty { "Lv.0" }}")
            .setGone(R.id.btn_message, item.is_chat != 1)
            .setText(R.id.tv_desc, item.desc ?: "")

        // Only is_vip == 1 picks the highlight color; any other value, including null, gets the
        // default dark gray.
        if (item.is_vip == 1) {
            holder.setTextColor(R.id.tv_nickname, Color.parseColor("#FD96C0"))
        } else {
            holder.setTextColor(R.id.tv_nickname, Color.parseColor("#333333"))
        }

        val tvName = holder.getView<TextView>(R.id.tv_nickname)
        // Kept as CharSequence so it can hold both the plain nickname and the spanned results of
        // replaceSpan.
        var temp: CharSequence = item.nickname ?: ""
        // The string template drops earlier spans, so every placeholder is replaced again each time
        if (item.is_recommend == 1) {
            // Each flag appends a space and its token. For example, nickname "A" with recommend
            // and vip set becomes "A [1] [2]", and both tokens become icons.
            temp = "$temp [1]".replaceSpan("[1]") {
                GlideImageSpan(tvName, R.mipmap.ic_qian_li_gu).setDrawableSize(37.dp, 14.dp)
            }
        }
        if (item.is_vip == 1) {
            temp = "$temp [2]".replaceSpan("[1]") {
                GlideImageSpan(tvName, R.mipmap.ic_qian_li_gu).setDrawableSize(37.dp, 14.dp)
            }.replaceSpan("[2]") {
                GlideImageSpan(tvName, R.mipmap.home_man_vip).setDrawableSize(15.dp, 14.dp)
            }
        }
        if (item.real_status == 1) {
            temp = "$temp [3]".replaceSpan("[1]") {
                GlideImageSpan(tvName, R.mipmap.ic_qian_li_gu).setDrawableSize(37.dp, 14.dp)
            }.replaceSpan("[2]") {
                GlideImageSpan(tvName, R.mipmap.home_man_vip).setDrawableSize(15.dp, 14.dp)
            }.replaceSpan("[3]") {
                GlideImageSpan(tvName, R.mipmap.my_man_zhen).setDrawableSize(31.dp, 15.dp)
            }
        }
        if (item.idcard_status == 1) {
            temp = "$temp [4]".replaceSpan("[1]") {
                GlideImageSpan(tvName, R.mipmap.ic_qian_li_gu).setDrawableSize(37.dp, 15.dp)
            }.replaceSpan("[2]") {
                GlideImageSpan(tvName, R.mipmap.home_man_vip).setDrawableSize(15.dp, 14.dp)
            }.replaceSpan("[3]") {
                GlideImageSpan(tvName, R.mipmap.my_man_zhen).setDrawableSize(31.dp, 15.dp)
            }.replaceSpan("[4]") {
                GlideImageSpan(tvName, R.mipmap.my_man_shi).setDrawableSize(31.dp, 15.dp)
            }
        }
        // Both branches assign tvName.text, so a row never keeps a nickname left over from a
        // recycled item.
        if (item.wealth_level.isNullOrEmpty()) {
            tvName.text = temp
        } else {
            temp = "$temp [5]".replaceSpan("[1]") {
                GlideImageSpan(tvName, R.mipmap.ic_qian_li_gu).setDrawableSize(37.dp, 15.dp)
            }.replaceSpan("[2]") {
                GlideImageSpan(tvName, R.mipmap.home_man_vip).setDrawableSize(15.dp, 14.dp)
            }.replaceSpan("[3]") {
                GlideImageSpan(tvName, R.mipmap.my_man_zhen).setDrawableSize(31.dp, 15.dp)
            }.replaceSpan("[4]") {
                GlideImageSpan(tvName, R.mipmap.my_man_shi).setDrawableSize(31.dp, 15.dp)
            }.replaceSpan("[5]") {
                // The snapshot is taken after tv_cai_fu got this item's text, so the badge shows
                // the current wealth level.
                val caifu = holder.getView<View>(R.id.ll_cai_fu)
                GlideImageSpan(tvName, ConvertUtils.view2Bitmap(caifu)).setDrawableSize(46.dp, 15.dp)
            }
            tvName.text = temp
        }
    }
}
