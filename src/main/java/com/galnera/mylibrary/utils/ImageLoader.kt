/*
 * Each of the six loaders is a single Glide chain into an ImageView. The avatar is circle-cropped.
 * Local files are loaded as File objects. The blur variant shrinks the decoded picture. The frame
 * and no-default variants set neither a placeholder nor an error image.
 */
package com.galnera.mylibrary.utils

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.galnera.mylibrary.R
import java.io.File

/**
 * Glide loads of avatars and pictures, with the default placeholders. Nothing is loaded into a dead activity.
 */
object ImageLoader {

    @JvmStatic
    fun loadHead(context: Context, imageView: ImageView, url: String?) {
        if (!ActivityUtils.isActivityAlive(context)) return
        // default_avatar covers both the loading and the failed state, and circleCrop makes the
        // result round whatever the source's shape; Glide treats a null url as a failed load.
        Glide.with(context).load(url).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
            .circleCrop().into(imageView)
    }

    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        if (!ActivityUtils.isActivityAlive(context)) return
        Glide.with(context).load(url).placeholder(R.drawable.default_image).error(R.drawable.default_image)
            .into(imageView)
    }

    @JvmStatic
    fun loadImageLocal(context: Context, imageView: ImageView, path: String?) {
        if (!ActivityUtils.isActivityAlive(context)) return
        // A null path stays null instead of becoming a File; any other path is read from storage
        // as a File, not parsed as a URL.
        Glide.with(context).load(path?.let { File(it) }).placeholder(R.drawable.default_image)
            .error(R.drawable.default_image).into(imageView)
    }

    /** Blurred (for locked content): the picture is scaled down by [radius] and scaled up again. */
    @JvmStatic
    fun loadImageBlur(context: Context, imageView: ImageView, url: String?, radius: Int) {
        if (!ActivityUtils.isActivityAlive(context)) return
        // Worked numbers: radius 10 gives override(10), a 10 px centre-cropped square stretched
        // back to the view. Radius 0 or less counts as 1, giving 100 px. Any radius above 100
        // makes 100 / radius 0, which is clamped to 1 px.
        Glide.with(context).load(url).placeholder(R.drawable.default_image).error(R.drawable.default_image)
            .apply(RequestOptions().transform(CenterCrop()).override(maxOf(1, 100 / maxOf(1, radius)))).into(imageView)
    }

    /** An avatar frame: shown whole, with nothing while it loads. */
    @JvmStatic
    fun loadImageDress(context: Context, imageView: ImageView, url: String) {
        if (!ActivityUtils.isActivityAlive(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImageNoDefault(context: Context, imageView: ImageView, url: String) {
        if (!ActivityUtils.isActivityAlive(context)) return
        // Same chain as loadImageDress: no placeholder and no error image.
        Glide.with(context).load(url).into(imageView)
    }
}
