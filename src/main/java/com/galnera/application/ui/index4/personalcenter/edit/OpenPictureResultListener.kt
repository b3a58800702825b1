/*
 * Turns a dialog fragment's result into a picture-picker launch on EditInfoActivity: type 1 passes
 * 0 and type 2 passes 1 as the first argument, and any other type does nothing.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import com.galnera.mylibrary.base.BaseDialogFragment

class OpenPictureResultListener(val activity: EditInfoActivity) :
    BaseDialogFragment.OnRequestSucceedListener {
    override fun result(type: Int, result: Any?) {
        when (type) {
            1 -> {
                // The count is 5 minus the adapter items of type 2, so 2 such items give 3; with
                // no adapter or data it is 5.
                activity.openPicture(
                    0, 5 - (activity.mAdapter?.data?.let { data ->
                        data.filter { it.type == 2 }.size
                    } ?: 0), true, 1001
                )
            }
            2 -> {
                activity.openPicture(
                    1, 5 - (activity.mAdapter?.data?.let { data ->
                        data.filter { it.type == 2 }.size
                    } ?: 0), true, 1001
                )
            }
        }
    }
}
