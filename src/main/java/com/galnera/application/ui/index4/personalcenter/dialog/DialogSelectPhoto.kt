/*
 * Shows a full-width dialog pinned to the screen bottom with two media choices and a cancel
 * button. Each button reports a fixed code to mOnRequestSucceedListener, then dismisses the
 * dialog. The "type" argument only changes the button labels.
 */
package com.galnera.application.ui.index4.personalcenter.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseDialogFragment

import kotlinx.android.synthetic.main.dialog_select_photo.*

class DialogSelectPhoto : BaseDialogFragment() {

    companion object {
        fun newInstance(args: Bundle?): DialogSelectPhoto {
            return DialogSelectPhoto().also {
                it.arguments = args
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        // -2 is WRAP_CONTENT, so the dialog spans the screen width and is as tall as its content.
        dialog!!.window?.setLayout(ScreenUtils.getScreenWidth(), -2)
        dialog!!.window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    // onStart relies on this override to resolve the transparent colour.
    override fun getContext(): Context = mContext

    private var type = 1

    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.dialog_select_photo
    }

    override fun initAll() {
        // Bundle.getInt returns 0 for a missing key, so the fallback 1 applies only when arguments
        // is null. Any value other than 2 keeps the layout's labels.
        type = arguments?.getInt("type") ?: 1
        // Type 2 offers a choice between picture and video
        if (type == 2) {
            btn_photo.text = "图片"
            btn_album.text = "视频"
        }
    }

    override fun setListener() {
        btn_album.setOnClickListener {
            // Codes follow the button, not its label: in type 2, 1 means the button labelled video
            // and 2 the one labelled picture.
            mOnRequestSucceedListener?.result(1, "")
            dialog?.dismiss()
        }
        btn_photo.setOnClickListener {
            mOnRequestSucceedListener?.result(2, "")
            dialog?.dismiss()
        }
        btn_cancel.setOnClickListener {
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }
    }

    override fun processLogic() {

    }
}
