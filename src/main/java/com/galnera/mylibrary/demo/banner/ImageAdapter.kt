/*
 * Gives the banner one page per URL. onCreateHolder builds a RoundedImageView with the corner
 * radius, and onBindView hands the page's URL to ImageLoader.loadImage, so the default image shows
 * while loading or after a failure.
 */
package com.galnera.mylibrary.demo.banner

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galnera.mylibrary.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.adapter.BannerAdapter

/** Banner pages: one picture per URL, with rounded corners of [radius] px. */
class ImageAdapter(urls: List<String>, private val radius: Float) :
    BannerAdapter<String, ImageAdapter.Holder>(urls) {

    class Holder(val imageView: RoundedImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        val imageView = RoundedImageView(parent.context).apply {
            // Both MATCH_PARENT sizes make the picture fill the whole page, and CENTER_CROP trims
            // what overflows instead of leaving empty bands.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
            cornerRadius = radius
        }
        return Holder(imageView)
    }

    override fun onBindView(holder: Holder, data: String, position: Int, size: Int) {
        ImageLoader.loadImage(holder.imageView.context, holder.imageView, data)
    }
}
