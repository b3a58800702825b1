package com.galnera.mylibrary.utils.imagesave

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** Draws a laid-out view into a bitmap of its size. */
class ViewShotUtil {

    fun getBitmapFromView(view: View): Bitmap {
        // Sizes are clamped to 1 because createBitmap throws on a zero width or height, as before
        // layout.
        val bitmap = Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
