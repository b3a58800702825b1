/*
 * A Dialog with the custom_dialog style whose content, set in onCreate, is the dialog_my_progress
 * layout; callers show and dismiss it.
 */
package com.galnera.mylibrary.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.galnera.mylibrary.R

/** A modal spinner shown while files upload. */
class MyProgressDialog(context: Context) : Dialog(context, R.style.custom_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_my_progress)
    }
}
