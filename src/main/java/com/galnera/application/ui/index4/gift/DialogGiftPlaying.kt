/*
 * Shows a full-screen dialog that downloads an SVGA animation from the given url and plays it. The
 * dialog closes when playback finishes, when the close icon is tapped, when the url is empty, or
 * when loading fails. Every close goes through the overridden dismiss. It stops and clears the
 * animation view, calls the action listener with 0, and then runs the base dismissal. show does
 * nothing unless the context's activity is alive.
 */
package com.galnera.application.ui.index4.gift

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.galnera.mylibrary.base.BaseDialog
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yanyue.kejicompany.R
import kotlinx.android.synthetic.main.dialog_gift_playing.*
import java.net.URL

class DialogGiftPlaying(var mContext: Context, var url: String?, var mActionListener: (Int) -> Unit) : BaseDialog(mContext, R.style.custom_dialog) {

    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.dialog_gift_playing
    }

    override fun initLogic() {
    }

    override fun setListener() {
        iv_close.setOnClickListener {
            dismiss()
        }
        // Only the end of playback matters here: finishing closes the dialog, and pause, repeat
        // and step events are ignored.
        animationView.setCallback(object : SVGACallback{
            override fun onPause() {
            }

            override fun onFinished() {
                dismiss()
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })
    }

    override fun processLogic() {
        // A null or empty url closes the dialog at once, before any URL object or parser is
        // created.
        if (url.isNullOrEmpty()) {
            dismiss()
            return
        }
        val parser = SVGAParser(mContext)
        // URL(url) can throw on a malformed string; the catch logs it and closes, which is the
        // same outcome as a decode failure reported through onError.
        try {
            parser.decodeFromURL(
                URL(url), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The entity is attached to the view first, so playback starts only after
                        // decoding has completed.
                        animationView.videoItem = videoItem
                        animationView.startAnimation()
                    }

                    override fun onError() {
                        dismiss()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
            dismiss()
        }

    }

    override fun dismiss() {
        // Stopping with clear and then clearing the view releases the animation before the
        // listener hears 0; this runs for every close path, including onFinished and onError.
        animationView.stopAnimation(true)
        animationView.clear()
        mActionListener(0)
        super.dismiss()
    }

    override fun show() {
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return
        }
        // The window attributes are set after super.show(), making the dialog match the parent in
        // both directions, centred.
        super.show()
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val p = window?.attributes
        p?.width = (LinearLayout.LayoutParams.MATCH_PARENT)
        p?.height = (LinearLayout.LayoutParams.MATCH_PARENT)
        window?.setAttributes(p)
        window?.setGravity(Gravity.CENTER)
    }


}
