/*
 * Shows the user's stored greeting, which can hold a voice clip and a text message, and lets them
 * add, replace or delete each part. Data flows one way: onResume and each successful update ask
 * the view model for the user record, and its observer sets which buttons and panels are visible,
 * fills the text label and passes the voice URL to loadPlayer. Edits leave this screen as server
 * calls in the view model or as a start of VoiceActivity with type 2, and they show up here only
 * through that refreshed record. The activity owns the player and timer, stops them on pause and
 * releases the player on destroy.
 */
package com.galnera.application.ui.index4.zhaohu

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.galnera.application.ui.index4.personalcenter.edit.voice.VoiceActivity
import com.galnera.mylibrary.base.BaseActivity
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.yanyue.kejicompany.R
import org.jetbrains.anko.startActivity

/**
 * Description:  我的招呼
 */

class ZhaoHuActivity : BaseActivity() {

    /**
     * Created lazily and scoped to this activity by viewModels().
     */
    private val viewModel: ZhaoHuViewModel by viewModels()

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_zhao_hu
    }

    override fun initAll() {

        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "我的招呼"


    }
    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        // Upload and re-upload both open VoiceActivity with type 2; the new clip appears once
        // onResume fetches the record again.
        findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_audio_upload).setOnClickListener {
            startActivity<VoiceActivity>("type" to 2)
        }
        findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_audio_re_upload).setOnClickListener {
            startActivity<VoiceActivity>("type" to 2)
        }
        // Deleting sends an empty string as the new voice value; success is reported with code 2,
        // which triggers a refetch.
        findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_audio_del).setOnClickListener {
            viewModel.setGreetVoice("")
        }
        // Adding and re-editing open the same dialog, prefilled with the current label text, which
        // is empty when no greeting is stored.
        findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_text_add).setOnClickListener {
            editText(findViewById<android.widget.TextView>(R.id.tv_text_zhao_hu).text.toString())
        }
        findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_text_re_edit).setOnClickListener {
            editText(findViewById<android.widget.TextView>(R.id.tv_text_zhao_hu).text.toString())
        }
        // Deleting sends an empty string; success is reported with code 1.
        findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_text_del).setOnClickListener {
            viewModel.setGreetText("")
        }
    }

    override fun processLogic() {

        // Each new record decides, per greeting, whether the add button or the filled panel shows:
        // null or empty means nothing is stored, so only the add or upload button is visible.
        viewModel.userBean_2.observe(this) {
            if (it.greet_voice.isNullOrEmpty()) {
                findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_audio_upload).visibility = View.VISIBLE
                findViewById<android.widget.LinearLayout>(R.id.ll_voice2).visibility = View.GONE
            } else {
                findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_audio_upload).visibility = View.GONE
                findViewById<android.widget.LinearLayout>(R.id.ll_voice2).visibility = View.VISIBLE
            }

            if (it.greet_chat.isNullOrEmpty()) {
                findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_text_add).visibility = View.VISIBLE
                findViewById<android.widget.LinearLayout>(R.id.ll_text).visibility = View.GONE
            } else {
                findViewById<com.freddy.silhouette.widget.button.SleTextButton>(R.id.tv_text_add).visibility = View.GONE
                findViewById<android.widget.LinearLayout>(R.id.ll_text).visibility = View.VISIBLE
            }

            // A null greet_chat becomes an empty label, so the edit dialog then opens blank.
            findViewById<android.widget.TextView>(R.id.tv_text_zhao_hu).text = it.greet_chat ?: ""
            // Runs for every record, so the player is reset and prepared again even when the URL
            // has not changed.
            loadPlayer(it.greet_voice)

        }

        // Codes 1 and 2 come from setGreetText and setGreetVoice; any other code is ignored.
        viewModel.setRequestSucceedListener { what, result ->
            when (what) {
                1, 2 -> {
                    viewModel.getMyUserInfo()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume picks up a clip uploaded in VoiceActivity and re-prepares the
        // player that onPause stopped.
        viewModel.getMyUserInfo()
    }

    /**
     * Opens a bottom sheet with a single input; commit sends the typed text, even when empty, and
     * then closes the sheet.
     */
    private fun editText(text: String?) {


        BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.layout_custom_reply) {
            override fun onBind(dialog: BottomDialog, v: View) {

                var btn = v.findViewById<TextView>(R.id.btn_reply_commit)
                var edt = v.findViewById<EditText>(R.id.edit_reply_commit)
                // Prefill only when there is existing text.
                if (!text.isNullOrEmpty()) {
                    edt.setText(text)
                }

                btn.setOnClickListener {
                    viewModel.setGreetText(edt.text.toString())
                    dialog.dismiss()
                }

                // The keyboard is requested 300 ms later so the request runs after the sheet is
                // shown and the field can take focus.
                edt.postDelayed(Runnable {
                    showIME(edt)
                }, 300)


            }

        }).setAllowInterceptTouch(false)

    }

    /**
     * Prepares the shared player for audioUrl and wires the ll_play row; with no URL the row is
     * hidden. isOK and duration are locals captured by this call's listeners, and each call
     * replaces the ll_play click listener, so only the latest clip's state is used.
     */
    private fun loadPlayer(audioUrl: String?) {

        if (!audioUrl.isNullOrEmpty()) {

            var isOK = false
            var duration = 0

            player.apply {
                // reset() returns the player to idle so a new data source can be set, whatever
                // state the previous clip left it in.
                reset()
                setDataSource(audioUrl)
                prepareAsync()
                setOnPreparedListener {
                    isOK = true
                    duration = it.duration

                    // Whole seconds, truncated: 15300 ms shows as 15'.
                    findViewById<android.widget.TextView>(R.id.tv_play_seconds).text = "${duration / 1000}'"
                    // Each prepared clip gets a new timer that replaces the old one; it ticks once
                    // a second showing the remaining whole seconds, and onFinish restores the full
                    // length.
                    timer = object : CountDownTimer(it.duration.toLong(), 1000) {

                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<android.widget.TextView>(R.id.tv_play_seconds)?.text =
                                "${(millisUntilFinished / 1000).toInt()}'"
                        }

                        override fun onFinish() {
                            try {
                                findViewById<android.widget.TextView>(R.id.tv_play_seconds)?.text = "${duration / 1000}'"
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
                setOnCompletionListener {
                    //监听播放完事件,
                }
                setOnTimedTextListener { _, text -> LogUtils.eTag("orange", "player -  ${text}") }
                setOnErrorListener { _, _, _ -> false }
            }

            findViewById<com.freddy.silhouette.widget.layout.SleLinearLayout>(R.id.ll_play)?.setOnClickListener {
                // A stopped MediaPlayer must be prepared again before it can start, so stop is
                // followed by prepareAsync; the countdown is cancelled and the label reset.
                if (player.isPlaying) {
                    player.stop()
                    player?.prepareAsync()
                    timer?.cancel()
                    findViewById<android.widget.TextView>(R.id.tv_play_seconds)?.text = "${duration / 1000}S"
                } else if (isOK) {
                    player.start()
                    timer?.start()
                }
            }

            findViewById<com.freddy.silhouette.widget.layout.SleLinearLayout>(R.id.ll_play)?.visibility = View.VISIBLE
        } else {
            findViewById<com.freddy.silhouette.widget.layout.SleLinearLayout>(R.id.ll_play).visibility = View.GONE
        }

    }

    override fun onPause() {
        super.onPause()
        // The player is left stopped; a successful refetch in onResume prepares it again through
        // loadPlayer.
        player.stop()
        timer?.cancel()
    }

    override fun onDestroy() {
        // A released player cannot be used again; the timer is cancelled so no more ticks reach
        // the views.
        player.release()
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Focuses the field and asks the input method to show the soft keyboard for it; a null field
     * does nothing.
     */
    fun showIME(mInput: EditText?) {
        if (mInput == null) return
        mInput.requestFocus()
        mInput.isFocusableInTouchMode = true
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mInput, 0)
    }

    /**
     * One player per activity, reused across clips through reset in loadPlayer; timer stays null
     * until a clip has been prepared.
     */
    private var player = MediaPlayer()
    private var timer: CountDownTimer? = null

}
