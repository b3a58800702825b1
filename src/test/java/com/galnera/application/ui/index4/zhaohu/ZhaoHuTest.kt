/*
 * Drives ZhaoHuActivity through setting and clearing the profile's greeting text and greeting
 * voice, checking the user's greet_chat and greet_voice fields and which rows are visible. The
 * voice is recorded on VoiceActivity, started from this screen. The test registers the uploaded
 * clip's real length with ShadowMediaPlayer so the screen can show its seconds after a pause and
 * resume.
 */
package com.galnera.application.ui.index4.zhaohu

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.voice.VoiceActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.AppTest
import java.io.ByteArrayInputStream
import java.time.Duration
import javax.sound.sampled.AudioSystem

/** 我的招呼 (no screen opens it): one greeting text and one greeting voice kept on the profile. */
class ZhaoHuTest : AppTest() {

    @Test
    fun theGreetingTextAndVoiceAreSetAndCleared() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08")
        val controller = Robolectric.buildActivity(ZhaoHuActivity::class.java).setup()
        val screen = controller.get()
        waitForHttp()
        fun shown(id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE
        assertTrue(shown(R.id.tv_text_add) && shown(R.id.tv_audio_upload))

        screen.findViewById<View>(R.id.tv_text_add).performClick()
        waitForHttp()
        // The reply field is found through the window's decor view.
        screen.window.decorView.findViewById<EditText>(R.id.edit_reply_commit).setText("在吗？想认识你")
        findText(screen.window.decorView, "发送")!!.performClick()
        waitForHttp()
        // The text is stored on the profile as greet_chat.
        assertEquals("在吗？想认识你", user["greet_chat"])
        assertTrue(shown(R.id.ll_text))
        assertEquals("在吗？想认识你", screen.findViewById<TextView>(R.id.tv_text_zhao_hu).text.toString())

        // 上传语音 records on the voice screen as a greeting voice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // With RECORD_AUDIO already granted, the click starts VoiceActivity.
        screen.findViewById<View>(R.id.tv_audio_upload).performClick()
        val voice = Robolectric.buildActivity(VoiceActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertTrue(screenText(voice).contains("语音招呼"))
        voice.findViewById<View>(R.id.iv_start).performClick()
        // Six seconds of looper time are recorded, which later shows as 6'.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        voice.findViewById<View>(R.id.iv_pause).performClick()
        voice.findViewById<View>(R.id.iv_upload).performClick()
        waitForHttp()
        assertTrue(voice.isFinishing)
        val url = user["greet_voice"] as String
        assertTrue(url.startsWith(backend.url()))
        // Recording as a greeting voice sets greet_voice and leaves audio_bio unset.
        assertEquals(null, user["audio_bio"])
        // The phone's player finds the uploaded clip at its URL, as long as it was recorded.
        val wav = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }
        // Clip length in milliseconds is frames * 1000 / frame rate; for example 96000 frames at
        // 16000 Hz gives 6000 ms.
        val millis = AudioSystem.getAudioInputStream(ByteArrayInputStream(wav)).use { it.frameLength * 1000 / it.format.frameRate }
        // ShadowMediaPlayer needs media info registered for a source before it reports a duration,
        // so the clip's real length is registered under its URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(millis.toInt(), 0))
        // Pausing and resuming makes the screen load again and show the voice row.
        controller.pause().resume()
        waitForHttp()
        assertTrue(shown(R.id.ll_voice2))
        assertEquals("6'", screen.findViewById<TextView>(R.id.tv_play_seconds).text.toString())

        screen.findViewById<View>(R.id.tv_audio_del).performClick()
        waitForHttp()
        // Deleting clears the field to an empty string, not to null.
        assertEquals("", user["greet_voice"])
        assertTrue(shown(R.id.tv_audio_upload))
        screen.findViewById<View>(R.id.tv_text_del).performClick()
        waitForHttp()
        assertEquals("", user["greet_chat"])
        assertTrue(shown(R.id.tv_text_add))
    }
}
