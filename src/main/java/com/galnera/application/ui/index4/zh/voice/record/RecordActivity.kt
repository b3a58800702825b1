/*
 * Records a short WAV voice clip, lets the user play it back, and uploads it with a name before
 * returning the uploaded URL to the caller. The integer status drives the flow: 0 is idle, 1 is
 * recording and 2 is a finished take under review. The click handlers change status and then call
 * changeLayoutStatus to swap between the two layouts. A CountDownTimer counts elapsed seconds into
 * timeRecorded, which enforces a 6 to 30 second length and is sent as the clip duration. Upload
 * goes through fileUpload in the base class, whose allFileUploadSuccess callback calls addVoice,
 * and the view model's success listener ends the screen with the URL.
 */
package com.galnera.application.ui.index4.zh.voice.record

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.zh.api.ZhaoHuViewModel
import com.galnera.application.utils.AudioUtils
import com.galnera.application.utils.cos.BaseCosActivity2
import com.galnera.mylibrary.utils.Constants
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.PopTip
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import omrecorder.OmRecorder
import omrecorder.PullTransport
import omrecorder.Recorder

class RecordActivity : BaseCosActivity2() {

    private val viewModel by viewModels<ZhaoHuViewModel>()

    private var player: MediaPlayer? = null
    private var timer: CountDownTimer? = null
    private var timerPlayer: CountDownTimer? = null


    /**
     * Countdown length in ms. Elapsed seconds are derived as (time - millisUntilFinished) / 1000,
     * and recording is stopped at 30 s, long before this runs out.
     */
    private var time = 60500L
    private var recorder: Recorder? = null
    /**
     * 0 is idle, 1 is recording, and 2 is recorded and awaiting playback or upload. The record
     * button, changeLayoutStatus and onDestroy all read it.
     */
    private var status = 0
    /**
     * Whole seconds recorded so far; checked against the 6 s minimum and 30 s maximum, and
     * uploaded as the clip duration.
     */
    private var timeRecorded = 0
    /**
     * Prefix only; initAll appends the username, a yyyyMMddHHmmss timestamp and .wav, and later
     * recording, playback and upload use the completed path.
     */
    private var filePath = Constants.AUDIO_PATH + "record_audio_"

    /**
     * First uploaded URL, set in allFileUploadSuccess and returned to the caller as the content
     * extra.
     */
    private var audioUrl = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_zh_setting_voice
    }

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "录制声音"
        findViewById<TextView>(R.id.tv_tip).text = "点击开始录音"
        // Ticks once a second. Example: millisUntilFinished 50500 gives (60500 - 50500) / 1000 =
        // 10, so the label reads 10s.
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                status = 1
                timeRecorded = ((time - millisUntilFinished) / 1000).toInt()

                findViewById<SleTextButton>(R.id.tv_record_time).text =
                    "录制中：${(time - millisUntilFinished) / 1000}s"
                findViewById<TextView>(R.id.tv_tip).text = "点击结束"

                setRecordIconStatus(true)
                // Auto-stop at 30 s: cancel the ticks, close the recording and switch to the
                // review layout, just as a manual stop does.
                if (timeRecorded >= 30) {
                    status = 2
                    timer?.cancel()
                    recorder?.stopRecording()
                    changeLayoutStatus()
                }
            }

            override fun onFinish() {
                setRecordIconStatus(false)
            }
        }
        // The directory must exist before the recorder built below opens the WAV file.
        FileUtils.createOrExistsDir(Constants.AUDIO_PATH)
        filePath += "${MyApplication.getInstance().user_2.username}_${
            TimeUtils.getNowString(
                SimpleDateFormat("yyyyMMddHHmmss")
            )
        }.wav"
        // Writes audio from AudioUtils.getMic into filePath. changeLayoutStatus builds a fresh
        // recorder on every return to status 0 with the same path, so a new take reuses the file
        // name.
        recorder =
            OmRecorder.wav(PullTransport.Default(AudioUtils.getMic()) { }, File(filePath))

        player = MediaPlayer()
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }

        // In status 0 a tap starts recording; in any other status it tries to stop.
        findViewById<ImageView>(R.id.iv_voice_status).setOnClickListener {
            when (status) {
                0 -> {
                    // Without the permission the tap only asks for it. onGranted does nothing, so
                    // the user has to tap again to start.
                    if (!XXPermissions.isGranted(mContext, "android.permission.RECORD_AUDIO")) {
                        XXPermissions.with(this)
                            .permission("android.permission.RECORD_AUDIO")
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
                                    // Only a permanent denial gets a notice; an ordinary denial is
                                    // silent.
                                    if (never) {
                                        PopNotification.show("请开启录音权限")
                                    }
                                }
                            })
                    } else {
                        status = 1
                        timer?.start()
                        recorder?.startRecording()
                        changeLayoutStatus()
                    }
                }
                else -> {
                    try {
                        // Taps before 6 s show a toast and leave the recording and timer running.
                        if (timeRecorded < 6) {
                            ToastUtils.showShort("录音时间太短了")
                            return@setOnClickListener
                        }
                        status = 2
                        timer?.cancel()
                        recorder?.stopRecording()
                        changeLayoutStatus()
                    } catch (e: Exception) {
                        findViewById<SleTextButton>(R.id.iv_reset).performClick()
                        try {
                            recorder?.stopRecording()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Reset discards the take: labels and counters return to their start values, the timer and
        // playback stop, and changeLayoutStatus creates a new recorder for status 0.
        findViewById<SleTextButton>(R.id.iv_reset).setOnClickListener {
            findViewById<TextView>(R.id.tv_tip).text = "点击开始录音"
            findViewById<SleTextButton>(R.id.tv_record_time).text = "录制时长最短6s，最长30s"
            timeRecorded = 0
            status = 0
            timer?.cancel()
            if (player?.isPlaying == true) {
                player?.stop()
            }
            changeLayoutStatus()
        }
        findViewById<SleTextButton>(R.id.iv_upload).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text.toString()
            // A name is required because allFileUploadSuccess sends this same field's text to
            // addVoice.
            if (name.isEmpty()) {
                PopTip.show("请输入语音名称")
                return@setOnClickListener
            }
            val media = LocalMedia()
            // The path's hash serves as the media id, and realPath and compressPath both point at
            // the WAV file.
            media.id = filePath.hashCode().toLong()
            media.realPath = filePath
            media.compressPath = filePath
            val selectList = ArrayList<LocalMedia>()
            selectList.add(media)
            // Type 1 is passed to the base-class upload; completion arrives in
            // allFileUploadSuccess.
            fileUpload(1, selectList)
        }
        findViewById<ImageView>(R.id.iv_voice_status2).setOnClickListener {
            // A tap during playback stops it, cancels its countdown, and restores the idle icon
            // and the recorded length.
            if (player?.isPlaying == true) {
                player?.stop()
                timerPlayer?.cancel()
                findViewById<ImageView>(R.id.iv_voice_status2).setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.mipmap.zhao_pic1
                    )
                )
                findViewById<TextView>(R.id.tv_time).text = "${timeRecorded}s"
            } else {
                // reset returns a previously used player to the idle state so setDataSource can be
                // called again.
                player?.reset()
                player?.setDataSource(filePath)
                player?.prepare()
                // Starting, the playing icon and the remaining-time countdown all happen once the
                // player reports it is prepared.
                player?.setOnPreparedListener { mp ->
                    mp?.start()
                    findViewById<ImageView>(R.id.iv_voice_status2).setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            R.mipmap.zhao_pic2
                        )
                    )
                    val duration = mp?.duration ?: 0
                    findViewById<TextView>(R.id.tv_time).text = "${duration / 1000}s"

                    // Counts down the clip length in whole seconds. For a 12400 ms clip the label
                    // starts at 12s and falls each second, and onFinish shows 12s again.
                    timerPlayer = object : CountDownTimer(duration.toLong(), 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.tv_time)?.let {
                                it.text = "${(millisUntilFinished / 1000).toInt()}s"
                            }
                        }

                        override fun onFinish() {
                            try {
                                findViewById<TextView>(R.id.tv_time)?.let {
                                    it.text = "${duration / 1000}s"
                                }
                                findViewById<ImageView>(R.id.iv_voice_status2).setImageDrawable(
                                    ContextCompat.getDrawable(
                                        mContext,
                                        R.mipmap.zhao_pic1
                                    )
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }.start()
                }
                // When playback ends on its own, the label shows the full length again and the
                // icon returns to idle.
                player?.setOnCompletionListener {
                    findViewById<TextView>(R.id.tv_time)?.let { tv ->
                        tv.text = "${(it?.duration ?: 0) / 1000}s"
                    }
                    findViewById<ImageView>(R.id.iv_voice_status2).setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext,
                            R.mipmap.zhao_pic1
                        )
                    )
                }
            }
        }
    }

    override fun processLogic() {
        // Types 1 and 2 both hand audioUrl back with RESULT_OK and close the screen; other types
        // are ignored.
        viewModel.setRequestSucceedListener { type, response ->
            when (type) {
                1 -> {
                    val intent = Intent()
                    intent.putExtra(
                        "content", audioUrl
                    )
                    setResult(
                        Activity.RESULT_OK, intent
                    )
                    finish()
                }
                2 -> {
                    val intent = Intent()
                    intent.putExtra(
                        "content", audioUrl
                    )
                    setResult(
                        Activity.RESULT_OK, intent
                    )
                    finish()
                }
            }
        }

    }

    override fun allFileUploadSuccess(type: Int, uploadedUrls: List<String>) {

        LogUtils.eTag("orange", "allFileUploadSuccess: $uploadedUrls")

        // An empty list leaves audioUrl unset and sends nothing, so the screen stays open.
        if (uploadedUrls.size > 0) {
            audioUrl = uploadedUrls[0]
            // Sends the typed name, the first URL and the recorded seconds as a string, such as
            // "17". Success comes back through the listener set in processLogic.
            viewModel.addVoice(
                findViewById<EditText>(R.id.et_name).text.toString(),
                audioUrl,
                timeRecorded.toString()
            )
        }

    }

    /**
     * Shows ll_record1 while idle or recording and ll_record2 for review. Only status 0 resets the
     * icon and builds a new recorder, so call this after every status change.
     */
    private fun changeLayoutStatus() {
        when (status) {
            0 -> {
                setRecordIconStatus(false)
                findViewById<LinearLayout>(R.id.ll_record1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_record2).visibility = View.GONE
                recorder =
                    OmRecorder.wav(
                        PullTransport.Default(AudioUtils.getMic()) { },
                        File(filePath)
                    )
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_record1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_record2).visibility = View.GONE
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_record1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_record2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_time).text = "${timeRecorded}s"
            }
        }
    }

    private fun setRecordIconStatus(isRecording: Boolean) {
        if (isRecording) {
            findViewById<ImageView>(R.id.iv_voice_status).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.mipmap.my_man_qian_pic4
                )
            )
        } else {
            findViewById<ImageView>(R.id.iv_voice_status).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.mipmap.my_man_qian_pic1
                )
            )
        }
    }

    /**
     * The recorder is stopped only while a recording is in progress, because a finished take was
     * already stopped.
     */
    override fun onDestroy() {
        player?.release()
        timer?.cancel()
        timerPlayer?.cancel()
        if (status == 1) {
            try {
                recorder?.stopRecording()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        super.onDestroy()
    }

    /**
     * On the review layout, back discards the take through the reset button instead of leaving;
     * otherwise it behaves normally.
     */
    override fun onBackPressed() {
        if (findViewById<LinearLayout>(R.id.ll_record2).visibility == View.VISIBLE) {
            findViewById<SleTextButton>(R.id.iv_reset).performClick()
        } else {
            super.onBackPressed()
        }
    }
}
