// Stand-in for Anko's view properties (not served).
package org.jetbrains.anko

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    /**
     * Anko's getter throws AnkoException; this stub throws UnsupportedOperationException.
     */
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(v) = setTextColor(ContextCompat.getColor(context, v))

var ImageView.imageResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(v) = setImageResource(v)
