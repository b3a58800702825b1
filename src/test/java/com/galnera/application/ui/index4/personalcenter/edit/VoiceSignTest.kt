/*
 * Records a voice signature in VoiceActivity started from the edit screen with request code 100.
 * The first tap on record asks for RECORD_AUDIO and the second, after the grant, starts recording.
 * Stopping before five seconds only shows a toast and keeps recording. At eight seconds a stop
 * shows the review panel. Upload must store a URL in "audio_bio" whose file parses as WAV lasting
 * about 8 s, and the edit row must change to "已录制".
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.voice.VoiceActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.io.ByteArrayInputStream
import java.time.Duration
import javax.sound.sampled.AudioSystem

/** 编辑资料 → 语音签名: record, upload, saved as audio_bio. */
class VoiceSignTest : AppTest() {

    /**
     * Advances Robolectric's main-looper clock by `millis`, running every task due on the way;
     * recording time in this test passes only through these calls.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun aRecordedVoiceIsUploadedAndSaved() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08")
        val edit = Robolectric.buildActivity(EditInfoActivity::class.java, Intent().putExtra("id", "")).setup().get()
        waitForHttp()
        assertEquals("录一段语音签名", edit.findViewById<TextView>(R.id.tv_voice_sign).text.toString())
        edit.findViewById<View>(R.id.ll_voice_sign).performClick()
        val started = shadowOf(edit).nextStartedActivityForResult
        assertEquals(100, started.requestCode)
        val voice = Robolectric.buildActivity(VoiceActivity::class.java, started.intent).setup().get()
        assertTrue(screenText(voice).contains("语音宣言"))

        // The first tap asks for the microphone; once allowed, the next one records.
        voice.findViewById<View>(R.id.iv_start).performClick()
        // Lets the permission request posted by the tap run before it is inspected.
        idle(100)
        assertTrue(shadowOf(voice).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))
        shadowOf(voice.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        voice.findViewById<View>(R.id.iv_start).performClick()
        assertEquals(View.VISIBLE, voice.findViewById<View>(R.id.ll1).visibility)

        // Under 5 seconds it will not stop.
        idle(3_000)
        voice.findViewById<View>(R.id.iv_pause).performClick()
        idle(10)
        assertEquals(listOf("录音时间太短了"), screenText(ShadowToast.getLatestToast().view!!))
        assertEquals(View.VISIBLE, voice.findViewById<View>(R.id.ll1).visibility)
        // Adds five seconds to the three already recorded, for eight in total.
        idle(5_000)
        voice.findViewById<View>(R.id.iv_pause).performClick()
        assertEquals(View.VISIBLE, voice.findViewById<View>(R.id.ll2).visibility)
        // The shown length is whole seconds followed by an apostrophe.
        assertEquals("8'", voice.findViewById<TextView>(R.id.tv_time2).text.toString())

        voice.findViewById<View>(R.id.iv_upload).performClick()
        waitForHttp()
        val url = user["audio_bio"] as String
        assertTrue(url, url.startsWith(backend.url()))
        // Downloads the stored file from the backend; `AudioSystem` parses it as WAV, and frames ÷
        // frame rate gives the length in seconds, expected 8 ± 0.1.
        val wav = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }
        AudioSystem.getAudioInputStream(ByteArrayInputStream(wav)).use {
            assertEquals(8.0, it.frameLength / it.format.frameRate.toDouble(), 0.1)
        }

        assertTrue(voice.isFinishing)
        // Delivers the voice screen's result to the edit screen, which must change its row text.
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(voice).resultIntent)
        assertEquals("已录制", edit.findViewById<TextView>(R.id.tv_voice_sign).text.toString())
    }
}
