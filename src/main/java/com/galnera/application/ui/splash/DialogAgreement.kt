/*
 * Builds and shows a centered consent dialog whose body is a greeting, two tappable agreement
 * links and a fixed list of permission terms. initLogic fills the title and body, attaches the
 * link spans to the action callback, and applies optional button labels, colors and text alignment
 * from the DialogCommonBean. setListener connects both buttons, and show sizes the window after it
 * is displayed. User actions reach the caller as integers passed to mActionListener: 0 and 1 for
 * the buttons, 3 and 4 for the links.
 */
package com.galnera.application.ui.splash

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.mylibrary.base.BaseDialog
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.yanyue.kejicompany.R

class DialogAgreement(
    var mContext: Context,
    var title: String,
    var content: String,
    var dialogCommonBean: DialogCommonBean?,
    var mActionListener: (Int) -> Unit
) : BaseDialog(mContext, R.style.custom_dialog) {

    /**
     * These fields are copied from dialogCommonBean in initLogic. A null bean or a null or empty
     * value leaves the layout's own label and color.
     */
    private var btnTextL: String? = null
    private var btnTextR: String? = null
    private var textLColor: String? = null
    private var textRColor: String? = null
    private var textAlignType: String? = null
    private var btnLeftIsVisibility = true

    override fun processLogic() {

    }

    /**
     * The layout comes from the com.galnera.application R class, while the style and color come
     * from com.yanyue.kejicompany.R.
     */
    override fun getLayoutRes(): Int = com.galnera.application.R.layout.dialog_agreement

    override fun initLogic() {
        findViewById<TextView>(com.galnera.application.R.id.tv_title).text = title
        var sa="《用户服务协议》"
        var sb="《隐私政策》"
        var sc="《权限申请与使用情况说明》"

        var  sa1= SpannableString(sa)
        var  sb1= SpannableString(sb)
        var  sc1= SpannableString(sc)

        //设置点击事件
        sa1.setSpan(object : ClickableSpan() {
            // Tapping the user-agreement link reports 3. The dialog stays open, unlike with the
            // two buttons.
            override fun onClick(widget: View) {
                mActionListener?.invoke(3)
            }

            // super applies the default link styling, including the underline. The text and link
            // colors are then replaced with colorPrimary.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                val color = ContextCompat.getColor(mContext, R.color.colorPrimary)
                ds.color = color
                ds.linkColor = color
            }
        }, 0, sa1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Tapping the privacy-policy link reports 4 and leaves the dialog open.
                mActionListener?.invoke(4)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                val color = ContextCompat.getColor(mContext, R.color.colorPrimary)
                ds.color = color
                ds.linkColor = color
            }
        }, 0, sb1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sc1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                mActionListener?.invoke(5)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                val color = ContextCompat.getColor(mContext, R.color.colorPrimary)
                ds.color = color
                ds.linkColor = color
            }
        }, 0, sc1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Assigning text first replaces any previous body. The appends then build the paragraph in
        // order, and each appended SpannableString keeps its ClickableSpan.
        findViewById<TextView>(com.galnera.application.R.id.tv_content).text="欢迎使用${AppUtils.getAppName()}!我们将通过"
        findViewById<TextView>(com.galnera.application.R.id.tv_content).append(sa1)
        findViewById<TextView>(com.galnera.application.R.id.tv_content).append("和")
        findViewById<TextView>(com.galnera.application.R.id.tv_content).append(sb1)
        findViewById<TextView>(com.galnera.application.R.id.tv_content).append("，帮助你了解我们为你提供的服务，及收集、处理个人信息的方式。\n点击“同意”按钮代表你已同意前述协议及以下约定。\n1.在仅浏览时，我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息如网络设备硬件地址(Android如IMEI、MEID、OAID、GAID/AAID、硬件序列号/Serial、ICCID、Android ID、IMSI，iOS如IDFV、IDFA）、设备MAC地址、IP地址)、日志信息、已安装APP信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n2.我们可能会申请位置权限(如GPS、蓝牙和基站、WLAN接入点（如SSID、BSSID）、Wi-Fi列表、设备传感器信息、应用信息)，用于向你推荐你可能感兴趣的信息，或帮助你在发布的信息中展示位置或丰富信息推荐维度。\n3.当你分享或接收被分享的信息时，需要在本地访问你的剪切板读取其中包含的口令、邀请码码、链接，以实现跳转、分享、活动联动等功能或服务。\n4.我们可能在应用退出后，可能会自启动推送服务，用于向你推送系统通知。\n5.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启收集信息。")

        // Without LinkMovementMethod the spans are still drawn in colorPrimary, but taps on them
        // do not reach onClick.
        findViewById<TextView>(com.galnera.application.R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        btnTextL = dialogCommonBean?.btnTextL
        btnTextR = dialogCommonBean?.btnTextR
        textLColor = dialogCommonBean?.textLColor
        textRColor = dialogCommonBean?.textRColor
        textAlignType = dialogCommonBean?.textAlignType
        btnLeftIsVisibility = dialogCommonBean?.btnLeftIsVisibility ?: true
        // isNullOrEmpty treats an empty label the same as a missing one.
        if (!btnTextL.isNullOrEmpty()) {
            findViewById<TextView>(com.galnera.application.R.id.btn_left).text = btnTextL
        }
        if (!btnTextR.isNullOrEmpty()) {
            findViewById<SleTextButton>(com.galnera.application.R.id.btn_right).text = btnTextR
        }
        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on a string it cannot parse, such as "#12".
        if (!textLColor.isNullOrEmpty()) {
            findViewById<TextView>(com.galnera.application.R.id.btn_left).setTextColor(Color.parseColor(textLColor))
        }
        if (!textRColor.isNullOrEmpty()) {
            findViewById<SleTextButton>(com.galnera.application.R.id.btn_right).setTextColor(Color.parseColor(textRColor))
        }
        // Any other value, including null, keeps the gravity set in the layout.
        when (textAlignType) {
            "left" -> {
                findViewById<TextView>(com.galnera.application.R.id.tv_content).gravity = Gravity.LEFT
            }
            "right" -> {
                findViewById<TextView>(com.galnera.application.R.id.tv_content).gravity = Gravity.RIGHT
            }
        }

    }

    override fun setListener() {
        findViewById<TextView>(com.galnera.application.R.id.btn_left).setOnClickListener {
            // The callback runs before dismiss, so the caller sees 0 while the dialog is still
            // showing.
            mActionListener?.invoke(0)
            dismiss()
        }

        findViewById<SleTextButton>(com.galnera.application.R.id.btn_right).setOnClickListener {
            // The right button reports 1, then closes the dialog.
            mActionListener?.invoke(1)
            dismiss()
        }
    }

    override fun show() {
        // If ActivityUtils reports the context's activity as not alive, the method returns without
        // showing anything and without touching the window.
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return
        }
        // The size is set after super.show(), so the dialog's window already exists when the new
        // attributes are applied.
        super.show()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val m = windowManager.defaultDisplay
        val p = window?.attributes
        if (p != null) {
            // For example, a display 1080 px wide gives 1080 × 0.88 = 950.4, which toInt truncates
            // to 950 px.
            p.width = (m.width * 0.88 ).toInt()    //设置dialog的宽度为当前手机屏幕宽度的88%
        }
        if (p != null) {
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Assigning the attributes back to the window is what applies the new width and height.
        window?.attributes = p
        window?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
    }

}
