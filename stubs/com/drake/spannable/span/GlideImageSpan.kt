// Stand-in for drake spannable's GlideImageSpan: an inline image (drawable resource or bitmap) drawn
// vertically centred in the text, at its own size or the size set with setDrawableSize.
package com.drake.spannable.span

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

class GlideImageSpan private constructor(drawable: Drawable) : ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER) {

    init {
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    constructor(view: TextView, @DrawableRes res: Int) :
        this(ContextCompat.getDrawable(view.context, res)!!)

    constructor(view: TextView, bitmap: Bitmap) : this(BitmapDrawable(view.resources, bitmap))

    /** Draws the image at [width] x [height] pixels. */
    fun setDrawableSize(width: Int, height: Int): GlideImageSpan {
        drawable.setBounds(0, 0, width, height)
        return this
    }
}
