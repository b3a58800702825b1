/*
 * Shows a centered dialog with one input field. The right button passes the non-empty text to
 * mActionListener and then closes the dialog. The left button closes it without calling the
 * listener. show() returns early unless the activity behind mContext is alive, and sizes the
 * window only after super.show().
 */
package com.galnera.application.ui.index4.zh.text

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.mylibrary.base.BaseDialog
import com.kongzue.dialogx.dialogs.PopNotification
import com.yanyue.kejicompany.R

class DialogZhaoHuText(var mContext: Context, var mActionListener: (mContent: String) -> Unit) :
    BaseDialog(mContext, R.style.custom_dialog) {


    override fun getLayoutRes(): Int = com.galnera.application.R.layout.dialog_zhao_hu_text

    override fun setListener() {

        findViewById<TextView>(com.galnera.application.R.id.btn_left).setOnClickListener {
            dismiss()
        }
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_right).setOnClickListener {
            // Rejects only an empty string. Whitespace-only input still reaches mActionListener.
            if (findViewById<EditText>(com.galnera.application.R.id.et_content).text.toString().isEmpty()) {
                PopNotification.show("请输入招呼内容")
                return@setOnClickListener
            }
            // The text is read from the field a second time, and the listener runs before
            // dismiss().
            mActionListener(findViewById<EditText>(com.galnera.application.R.id.et_content).text.toString())
            dismiss()
        }
    }

    override fun initLogic() {

    }

    override fun processLogic() {

    }

    override fun show() {
        // If the activity is finished or destroyed, the call returns without showing anything.
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return
        }
        super.show()
        val mDisplay = (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

        val attributes = window?.attributes
        // Sets the width to 88% of the display width. For example, a 1080-pixel display gives
        // (1080 * 0.88).toInt() = 950.
        attributes?.width = (mDisplay.width * 0.88).toInt()
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The changed attributes are assigned back to the window after super.show(), so they apply
        // to the window that is now shown.
        window?.attributes = attributes

        window?.setGravity(Gravity.CENTER)
    }
}
