// Stand-in for Silhouette's `Int.dp` extension: converts dp to pixels with the display density.
package com.freddy.silhouette.ext

import android.content.res.Resources

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
