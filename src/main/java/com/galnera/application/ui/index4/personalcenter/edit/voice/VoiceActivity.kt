/*
 * Records up to about a minute of microphone audio into a WAV file, lets the user play it back,
 * uploads it, and returns the uploaded URL to the screen that opened this one. The integer status
 * decides which of the three button groups setStatusIcon shows: 0 idle, 1 recording, 2 finished.
 * The countdown timer shows elapsed seconds and stops recording at 60 seconds. iv_pause stops it
 * earlier, but only after 5 seconds. fileUpload's callback allFileUploadSuccess passes the first
 * URL to viewModel.request or request2. The succeed listener then finishes with RESULT_OK,
 * carrying that URL under "content".
 */
package com.galnera.application.ui.index4.personalcenter.edit.voice

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.utils.AudioUtils
import com.galnera.application.utils.cos.BaseCosActivity2
import com.galnera.mylibrary.utils.Constants
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_voice_sign.*
import omrecorder.OmRecorder
import omrecorder.PullTransport
import omrecorder.Recorder

class VoiceActivity : BaseCosActivity2() {

    private var recorder: Recorder? = null
    private var player: MediaPlayer? = null
    private var type: Int? = 1//1=语音宣言，其他=语音招呼

    private val viewModel: VoiceViewModel by viewModels()
    private var status = 0//0=初始化，1=正在录音，2=已经录完
    /**
     * Total countdown in milliseconds. With a 1-second interval, elapsed seconds are (60500 -
     * millisUntilFinished) / 1000, so a remaining 500 ms gives 60.
     */
    private var time = 60500L
    /**
     * Whole seconds elapsed, truncated by integer division. It enforces the 5-second minimum and
     * the 60-second cap, and reset sets it back to 0.
     */
    private var timeRecorded = 0
    private var timer: CountDownTimer? = null
    private var timerPlayer: CountDownTimer? = null
    /**
     * initAll appends the username and a timestamp once, so every re-recording after reset writes
     * to the same file.
     */
    private var filePath = Constants.AUDIO_PATH + "record_audio_"
    private var audioUrl = ""

    override fun getLayoutRes() = R.layout.activity_voice_sign

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        // A missing intent or extra falls back to 1, the voice-declaration mode.
        type = intent?.getIntExtra("type", 1) ?: 1
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = if (type == 1) {
            "语音宣言"
        } else {
            "语音招呼"
        }

        // One timer is built here and reused. Each start() counts again from the full 60500 ms.
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                status = 1
                // Example: millisUntilFinished 55500 gives (60500 - 55500) / 1000 = 5 seconds.
                timeRecorded = ((time - millisUntilFinished) / 1000).toInt()
                tv_time.text = "${(time - millisUntilFinished) / 1000}\'"
                tv_time2.text = "${(time - millisUntilFinished) / 1000}\'"
                tv_time.visibility = View.VISIBLE

                // Stop automatically once the maximum length is reached
                if (timeRecorded >= 60) {
                    // The timer is cancelled here, so onFinish cannot also fire and click iv_pause
                    // a second time.
                    status = 2
                    timer?.cancel()
                    recorder?.stopRecording()
                    setStatusIcon()
                }
            }

            override fun onFinish() {
                // Reuses the pause button's logic, including its 5-second check, when the
                // countdown ends without the tick-based stop.
                iv_pause.performClick()
            }
        }
        // The audio directory must exist before the recorder writes filePath into it.
        FileUtils.createOrExistsDir(Constants.AUDIO_PATH)
        filePath += "${MyApplication.getInstance().user_2.username}_${
            TimeUtils.getNowString(SimpleDateFormat("yyyyMMddHHmmss"))
        }.wav"

        // When the screen returns to status 0, setStatusIcon builds a new recorder on the same
        // path, so each new take uses a fresh instance.
        recorder = OmRecorder.wav(
            PullTransport.Default(AudioUtils.getMic()) { },
            File(filePath)
        )
        player = MediaPlayer()
    }

    override fun setListener() {


        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        iv_start.setOnClickListener {
            // Without permission, the request is made but onGranted does nothing. The user has to
            // tap again to start recording.
            if (!XXPermissions.isGranted(mContext, Permission.RECORD_AUDIO)) {
                XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .request(object : OnPermissionCallback {

                        override fun onGranted(
                            permissions: MutableList<String>,
                            all: Boolean
                        ) {

                        }

                        override fun onDenied(
                            permissions: MutableList<String>,
                            never: Boolean
                        ) {
                            // A toast appears only on permanent denial. An ordinary denial stays
                            // silent.
                            if (never) {
                                ToastUtils.showLong("请开启录音权限")
                            }
                        }
                    })
            } else {
                // Status becomes 1 before setStatusIcon, so the recording group is shown. The
                // timer and the recorder start together, so elapsed seconds match the audio.
                status = 1
                timer?.start()
                recorder?.startRecording()
                setStatusIcon()
            }
        }


        iv_pause.setOnClickListener {

            try {
                // A take that is too short is not stopped. The timer and the recorder keep
                // running, and only a toast appears.
                if (timeRecorded < 5) {
                    ToastUtils.showShort("录音时间太短了")
                    return@setOnClickListener
                }
                status = 2
                timer?.cancel()
                recorder?.stopRecording()
                setStatusIcon()
            } catch (e: Exception) {
                // Any failure while stopping returns to idle, and setStatusIcon then replaces the
                // recorder.
                timeRecorded = 0
                status = 0
                player?.stop()
                setStatusIcon()
            }
        }

        // The file is not deleted. The next take overwrites filePath through the recorder that
        // status 0 rebuilds.
        iv_reset.setOnClickListener {

            timeRecorded = 0
            status = 0
            player?.stop()
            setStatusIcon()

        }

        iv_upload.setOnClickListener {
            var list = mutableListOf<LocalMedia>()
            val localMedia = LocalMedia()
            // The id comes from the path hash, so the same file always gets the same id.
            localMedia.id = filePath.hashCode().toLong()
            localMedia.realPath = filePath
            localMedia.compressPath = filePath
            list.add(localMedia)
            // The screen's type returns as the type argument of allFileUploadSuccess: 1 saves a
            // voice signature (request), 2 a greeting voice (request2).
            fileUpload(type ?: 1, list)
        }


        ll_play.setOnClickListener {

            // Tapping toggles playback. A playing player is stopped and its countdown cancelled;
            // otherwise the recorded file is loaded and played.
            if (player?.isPlaying == true){
                player?.stop()
                timerPlayer?.cancel()
                tv_tap_play.text = "点击播放"
                iv_play_status.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.mipmap.zhao_pic1
                    )
                )
            }else{

                // reset puts the player back in the idle state, which setDataSource requires after
                // any earlier playback.
                player?.reset()
                player?.setDataSource(filePath)
                player?.prepare()
                player?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mp: MediaPlayer?) {
                        mp?.start()
                        tv_tap_play.text = "正在播放"
                        iv_play_status.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.mipmap.zhao_pic2
                            )
                        )

                        // The duration is in milliseconds. Example: 12400 shows as 12'.
                        val time = mp?.duration ?: 0
                        tv_time2.text = "${time / 1000}\'"

                        // Counts the remaining playback seconds down on tv_time2.
                        timerPlayer = object : CountDownTimer(time.toLong(), 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                tv_time2?.text = "${(millisUntilFinished / 1000).toInt()}\'"
                            }

                            override fun onFinish() {
                                try {
                                    tv_tap_play.text = "点击播放"
                                    tv_time2?.text = "${time / 1000}\'"
                                    iv_play_status.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            mContext,
                                            R.mipmap.zhao_pic1
                                        )
                                    )
                                }catch (e:Exception){
                                }

                            }
                        }

                        timerPlayer?.start()
                    }


                })
                // At natural completion, the label and time go back to their idle values, with the
                // full duration shown.
                player?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(mp: MediaPlayer?) {
                        tv_tap_play.text = "点击播放"
                        tv_time2?.text = "${(mp?.duration ?: 0 )/1000}\'"
                        iv_play_status.setImageDrawable(
                            ContextCompat.getDrawable(
                                mContext,
                                R.mipmap.zhao_pic1
                            )
                        )

                    }

                })
            }



        }

    }

    override fun processLogic() {

        // Code 1 comes from VoiceViewModelRequestCallback and code 2 from
        // VoiceViewModelRequest2Callback. Both return audioUrl, which allFileUploadSuccess set
        // before the request.
        viewModel.setRequestSucceedListener { what, data ->
            run {

                if (what == 1) {
                    var intent = Intent()
                    intent.putExtra("content", audioUrl)
                    setResult(Activity.RESULT_OK, intent)
                    finish()

                } else if (what == 2) {
                    var intent = Intent()
                    intent.putExtra("content", audioUrl)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }


            }

        }

    }


    override fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>) {
        LogUtils.eTag("orange", "allFileUploadSuccess: ${uploadedUrls}")

        // An empty result list does nothing, and the screen stays open.
        if (uploadedUrls.size > 0) {
            audioUrl = uploadedUrls[0]
            // type here is the upload type passed to fileUpload, which is the screen's type.
            if (type == 1) {
                viewModel.request(uploadedUrls[0])
            } else {
                viewModel.request2(uploadedUrls[0])

            }
        }

    }


    /**
     * Exactly one of ll0, ll1 and ll2 is visible for statuses 0, 1 and 2. Any other value changes
     * nothing.
     */
    private fun setStatusIcon() {
        when (status) {
            0 -> {
                ll0.visibility = View.VISIBLE
                ll1.visibility = View.GONE
                ll2.visibility = View.GONE
                // Going back to idle replaces the recorder, so the next start records a new take.
                recorder = OmRecorder.wav(
                    PullTransport.Default(AudioUtils.getMic()) { }, File(filePath)
                )
            }

            1 -> {
                ll0.visibility = View.GONE
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.GONE
            }

            2 -> {
                ll0.visibility = View.GONE
                ll1.visibility = View.GONE
                ll2.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // The player is released and both timers are cancelled, so no callbacks reach views after
        // destruction.
        player?.release()
        timer?.cancel()
        timerPlayer?.cancel()
        // The recorder is stopped only while recording, and any error from stopping is ignored.
        if (status == 1) {
            try {
                recorder?.stopRecording()
            } catch (e: Exception) {
            }
        }
        super.onDestroy()
    }
}
