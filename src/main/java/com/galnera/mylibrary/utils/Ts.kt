/*
 * Shows the given text as a short toast in the given context.
 */
package com.galnera.mylibrary.utils

import android.content.Context
import android.widget.Toast

object Ts {

    @JvmStatic
    fun show(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
