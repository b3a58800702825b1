/*
 * Plays one audio clip from a URL inside a dialog and counts down its remaining seconds. The
 * player is created at construction, and initLogic fills the labels and hands the URL to
 * loadPlayer, which prepares the player asynchronously. When preparation finishes, the prepared
 * listener shows the real length, builds a CountDownTimer of that length and clicks ll_center,
 * which starts playback. Each later click on ll_center switches between playing and
 * paused-at-start, starting or cancelling the timer with it. dismiss stops and releases the player
 * and cancels the timer.
 */
package com.galnera.application.ui.index4.zh.voice

import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseDialog
import kotlinx.android.synthetic.main.item_zhao_hu_voice.*

/**
 * 语音播放
 */
class DialogVoicePlay constructor(
    var mContext: Context,

    var title: String?,

    var url: String?,

    var duration: String?,

    var mActionListener: ((Int) -> Unit)
) : BaseDialog(mContext, com.yanyue.kejicompany.R.style.custom_dialog) {

    // One instance is created in init, shared by every listener and the click handler, and
    // released in dismiss.
    private var player: MediaPlayer
    // Stays null until preparation completes, so the null-safe calls below do nothing before then.
    private var timer: CountDownTimer? = null


    init {
        player = MediaPlayer()
    }

    override fun getLayoutRes() = R.layout.item_zhao_hu_voice

    override fun initLogic() {
        iv_del.setImageResource(R.mipmap.ic_close_black)
        tv_name.text = title ?: "录音"
        // Shows the passed value until the prepared listener replaces it with the measured length,
        // so "12" shows "12s".
        tv_time.text = "${duration ?: "0"}s"

        ll_bottom.visibility = View.GONE
        loadPlayer(url ?: "")
    }

    override fun processLogic() {
    }

    override fun setListener() {
        iv_del.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        player.stop()
        player.release()
        timer?.cancel()
        super.dismiss()
    }

    override fun show() {
        // Returns without showing when the context's activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(mContext)) return
        super.show()

        //调整dialog背景大小
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val window = window
        val lp = window?.attributes
        // Half the display width, so a 1080 px wide display gives a 540 px dialog.
        lp?.width = (display.width * 0.5).toInt() //设置宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.CENTER)
    }

    // 加载音频并设置播放控制
    private fun loadPlayer(audioUrl: String) {
        // A null or empty URL skips all player setup, so ll_center gets no click handler and
        // nothing plays.
        if (audioUrl.isNotEmpty()) {
            // Captured by the listeners and set only on prepare, it keeps clicks from starting an
            // unprepared player.
            var ok = false
            var duration = 0

            player.reset()
            player.setDataSource(audioUrl)
            player.prepareAsync()
            player.setOnPreparedListener {
                ok = true
                duration = it.duration
                // Integer division of milliseconds, so 12750 ms shows "12s".
                tv_time.text = "${duration / 1000}s"

                timer = object : CountDownTimer(it.duration.toLong(), 1000) {
                    override fun onFinish() {
                        try {
                            tv_time?.text = "${duration / 1000}s"
                        } catch (e: Exception) {
                        }
                    }

                    override fun onTick(p0: Long) {
                        // Called about once per second with the remaining milliseconds, so 8400
                        // shows "8s".
                        tv_time?.text = "${p0 / 1000}s"
                    }

                }

                // The player is prepared but not playing and ok is now true, so this click starts
                // playback at once.
                ll_center?.performClick()
            }
            player.setOnCompletionListener {
                iv_play_status.setImageResource(R.mipmap.yu_btn1)
            }
            player.setOnTimedTextListener { mediaPlayer, timedText ->
                LogUtils.eTag("orange", "player -  $timedText")
            }
            player.setOnErrorListener { mp, what, extra ->
                iv_play_status.setImageResource(R.mipmap.yu_btn1)
                // Returning false lets MediaPlayer also call the completion listener after an
                // error.
                false
            }

            ll_center?.setOnClickListener {
                player.apply {
                    if (isPlaying) {
                        // Paused and rewound rather than stopped: a stopped player would need
                        // preparing again, and the prepared listener would then start it anew.
                        pause()
                        seekTo(0)

                        iv_play_status.setImageResource(R.mipmap.yu_btn1)
                        timer?.cancel()
                        // Resets the label to the full length, matching the rewind to zero.
                        tv_time?.text = "${duration / 1000}s"
                    } else {
                        if (ok) {
                            start()
                            timer?.start()

                            iv_play_status.setImageResource(R.mipmap.yu_btn2)
                        }
                    }
                }
            }
        }
    }
}
