/*
 * Takes ZhVoiceActivity through recording two greetings with RecordActivity, uploading them,
 * switching the default and playing one back. The controller field keeps the list activity across
 * record calls. Each record starts RecordActivity from the intent the list launched, advances the
 * main looper clock to stand for recording time, then names and uploads the clip. Pausing and
 * resuming the list is what the test uses to make the new upload appear. rows turns each visible
 * row into a "name length [默认]" string, so order and default mark are checked in one assertion.
 * ShadowMediaPlayer is told the clip length at the uploaded URL so playback has a duration to
 * count down from.
 */
package com.galnera.application.ui.index4.zh

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ProfileRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.EditInfoTest
import com.galnera.application.ui.index4.zh.voice.ZhVoiceActivity
import com.galnera.application.ui.index4.zh.voice.record.RecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.AppTest
import java.time.Duration

/** 招呼设置 → 招呼语音: record voice greetings (6–30 s, named), upload them, pick the default. */
class ZhVoiceTest : AppTest() {

    /**
     * Set in the test before record or rows is called.
     */
    private lateinit var controller: ActivityController<ZhVoiceActivity>

    /** Records for [millis] (tapping stop unless [tapStop] is false), names it and uploads; returns to the list. */
    private fun record(name: String, millis: Long, tapStop: Boolean = true): RecordActivity {
        val list = controller.get()
        list.findViewById<View>(R.id.btn_submit).performClick()
        val record = Robolectric.buildActivity(RecordActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        record.findViewById<View>(R.id.iv_voice_status).performClick()
        // Advancing the main looper by millis drives the recording timer; a 7 200 ms run is
        // expected to show as 7s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        // With tapStop false the recorder must stop by itself.
        if (tapStop) record.findViewById<View>(R.id.iv_voice_status).performClick()
        // ll_record2 is the panel shown once recording has stopped, holding the name field and the
        // upload button.
        assertEquals(View.VISIBLE, record.findViewById<View>(R.id.ll_record2).visibility)

        // A name is required.
        record.findViewById<View>(R.id.iv_upload).performClick()
        waitForHttp()
        assertNotNull(findText(record.window.decorView, "请输入语音名称"))
        record.findViewById<EditText>(R.id.et_name).setText(name)
        record.findViewById<View>(R.id.iv_upload).performClick()
        waitForHttp()
        // A successful upload finishes RecordActivity.
        assertTrue(record.isFinishing)
        controller.pause().resume()
        waitForHttp()
        EditInfoTest.layout(list.window.decorView)
        return record
    }

    /** The list's rows: name, shown length and whether it is marked 默认. */
    private fun rows(): List<String> {
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            val default = row.findViewById<View>(R.id.ll_selected).visibility == View.VISIBLE
            row.findViewById<TextView>(R.id.tv_name).text.toString() + " " +
                row.findViewById<TextView>(R.id.tv_time).text + if (default) " 默认" else ""
        }
    }

    @Test
    fun recordedVoicesAreListedAndTheDefaultComesFirst() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08")
        // RECORD_AUDIO is granted up front so recording starts without a permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        controller = Robolectric.buildActivity(ZhVoiceActivity::class.java).setup()
        waitForHttp()
        EditInfoTest.layout(controller.get().window.decorView)
        assertTrue(screenText(controller.get()).contains("暂无数据"))

        record("早安", 7_200)
        // Recording stops by itself at 30 s.
        val second = record("晚安", 35_000, tapStop = false)
        assertEquals("30s", second.findViewById<TextView>(R.id.tv_time).text.toString())
        // The first upload is the default without being picked, and the default is listed first.
        assertEquals(listOf("早安 7s 默认", "晚安 30s"), rows())

        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)
        // btn_select on the second row, 晚安, makes it the default; after the reload it moves to the
        // top.
        list.getChildAt(1).findViewById<View>(R.id.btn_select).performClick()
        waitForHttp()
        EditInfoTest.layout(controller.get().window.decorView)
        assertEquals(listOf("晚安 30s 默认", "早安 7s"), rows())
        val saved = ProfileRoutes.greetings(backend.state, user["id"] as String)
        // On the backend exactly the chosen greeting has is_default 1.
        assertEquals(setOf("晚安"), saved.filter { it["is_default"] == 1 }.map { it["title"] }.toSet())
        // Each saved greeting's content is a URL on the test backend.
        assertTrue(saved.all { (it["content"] as String).startsWith(backend.url()) })

        // A tap plays the voice in a dialog (the phone's player finds a 30 s clip at its URL), counting down.
        val url = saved.first { it["title"] == "晚安" }["content"] as String
        // MediaInfo(30_000, 0) gives the clip a 30 000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(30_000, 0))
        list.getChildAt(0).performClick()
        // After 2 500 ms of play the label reads 28s, meaning two whole seconds have been counted
        // off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(listOf("晚安", "28s"), screenText(dialog).filter { it == "晚安" || it.endsWith("s") })
        // A second tap stops it, back at its whole length, and it stays stopped.
        dialog.findViewById<View>(R.id.ll_center).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
        assertEquals(listOf("晚安", "30s"), screenText(dialog).filter { it == "晚安" || it.endsWith("s") })
    }
}
