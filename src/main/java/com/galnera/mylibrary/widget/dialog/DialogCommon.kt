/*
 * Shows a two-button dialog with a title and content, optionally styled through a DialogCommonBean
 * for button labels, colours, content alignment and hiding the left button. initLogic copies the
 * bean's values into fields and applies them to the layout. setListener makes each button report 0
 * (left) or 1 (right) to mActionListener and then dismiss. show displays only for a live activity,
 * then sizes the window to 80% of display width and centres it.
 */
package com.galnera.mylibrary.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseDialog

 class DialogCommon(
    var mContext: Context,
    var title: String,
    var content: String,
    var dialogCommonBean: DialogCommonBean?,
    var mActionListener: (Int) -> Unit
) : BaseDialog(mContext, R.style.custom_dialog) {

    private var btnTextL: String? = null
    private var btnTextR: String? = null
    private var textLColor: String? = null
    private var textRColor: String? = null
    private var textAlignType: String? = null
    private var btnLeftIsVisibility: Boolean =true


    override fun getLayoutRes(): Int {
        return R.layout.dialog_common2
    }

    override fun initLogic() {
       findViewById<TextView>(R.id.tv_title).text=title
       findViewById<TextView>(R.id.tv_content).text=content
        btnTextL = dialogCommonBean?.btnTextL
        btnTextR = dialogCommonBean?.btnTextR
        textLColor= dialogCommonBean?.textLColor
        textRColor= dialogCommonBean?.textRColor
        textAlignType= dialogCommonBean?.textAlignType
        // A null bean or a null flag keeps the left button shown.
        btnLeftIsVisibility= dialogCommonBean?.btnLeftIsVisibility ?: true

        // Empty content hides the whole scrolling content area, leaving only the title and
        // buttons.
        if (content.isEmpty()){
            findViewById<ScrollView>(R.id.sv_content).visibility=View.GONE
        }
        if (!btnTextL.isNullOrEmpty()){
            findViewById<TextView>(R.id.btn_left).text=btnTextL
        }
        if (!btnTextR.isNullOrEmpty()){
            findViewById<TextView>(R.id.btn_right).text=btnTextR
        }

        if (!textLColor.isNullOrEmpty()){
            // Colours must be strings Color.parseColor accepts, such as "#FF0000"; other text
            // throws here uncaught.
            findViewById<TextView>(R.id.btn_left).setTextColor(Color.parseColor(textLColor))
        }
        if (!textRColor.isNullOrEmpty()){
            findViewById<TextView>(R.id.btn_right).setTextColor(Color.parseColor(textRColor))
        }

        // Only "left" and "right" change gravity; any other value or null keeps the layout's
        // default.
        if (textAlignType=="left"){
            findViewById<TextView>(R.id.tv_content).gravity=Gravity.LEFT
        }else if (textAlignType=="right"){
            findViewById<TextView>(R.id.tv_content).gravity=Gravity.RIGHT
        }

        // Hiding the left button also hides the divider, and the right button gets a different
        // background drawable.
        if (!btnLeftIsVisibility){
            findViewById<TextView>(R.id.btn_left).visibility=View.GONE
            findViewById<View>(R.id.v_cutting_line).visibility=View.GONE
            findViewById<TextView>(R.id.btn_right).setBackgroundResource(R.drawable.item_pressed_bg_t_radius_l_r)
        }
    }

    override fun processLogic() {
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_left).setOnClickListener {
            mActionListener(0)
            dismiss()
        }
        findViewById<TextView>(R.id.btn_right).setOnClickListener {
            mActionListener(1)
            dismiss()
        }
    }

    override fun show() {
        // Returns without showing if ActivityUtils reports the context's activity as not alive.
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return
        }
        super.show()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.getDefaultDisplay()
        val lp = this.window?.getAttributes()
        // Width is 80% of the display, e.g. 1080 px gives 864 px; height wraps the content.
        lp?.width = (display.getWidth() * 0.8).toInt()
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window?.setAttributes(lp)
        window?.setGravity(Gravity.CENTER)

    }

}
