/*
 * Tests the main shell after login: the four tabs and when the publish button shows, the unread
 * badge on the message tab, and the once-a-day sign-in prompt. open() builds MainActivity, waits
 * for its requests and lays it out. idle() advances the main looper to run delayed work, and the
 * sign time kept by MyApplication decides whether the prompt appears.
 */
package com.galnera.application.ui.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.azhon.appupdate.manager.DownloadManager
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Duration

/** The main shell opened after login. */
class MainActivityTest : AppTest() {

    private fun open(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitForHttp()
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        return activity
    }

    /**
     * Advances the main looper clock so delayed posts run, then waits for the requests they start.
     */
    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        waitForHttp()
    }

    @Test
    fun fourTabsAndThePublishButtonOnlyOnDynamics() {
        signIn("gender" to 1)
        // Marks today as signed, so the daily sign-in prompt stays out of this test.
        MyApplication.getInstance().setSignTime()
        // Captured before opening, so a download started at launch would show up as a different
        // last request.
        val lastUpdate = DownloadManager.getLastRequest()
        val main = open()
        // The published version is the installed one: no update download.
        assertTrue(DownloadManager.getLastRequest() === lastUpdate)
        val pager = main.findViewById<ViewPager>(R.id.sp_main)
        val tabs = listOf(R.id.tab0, R.id.tab1, R.id.tab3, R.id.tab4).map { main.findViewById<View>(it) }
        assertEquals(listOf("首页", "动态", "消息", "我的"), tabs.map { screenText(it).first() })
        val fab = main.findViewById<View>(R.id.floatingActionButton)
        tabs[1].performClick(); waitForHttp()
        assertEquals(1, pager.currentItem)
        // The publish button shows only on the 动态 tab.
        assertEquals(View.VISIBLE, fab.visibility)
        tabs[3].performClick(); waitForHttp()
        assertEquals(3, pager.currentItem)
        assertEquals(View.GONE, fab.visibility)
    }

    @Test
    fun unreadBadgeCountsBackendNoticesAndChatMessages() {
        val me = signIn("gender" to 1)
        MyApplication.getInstance().setSignTime()
        val main = open()
        val badge = main.findViewById<TextView>(R.id.msg_total_unread3)
        // The new user has the welcome notice and the announcement unread.
        assertEquals("2", badge.text.toString())
        // Any seeded woman serves as the sender.
        val other = backend.state.users.values.first { it["gender"] == 0 }
        V2TIMManager.sendMessageAs(other["id"] as String, me["id"] as String,
            V2TIMManager.getMessageManager().createTextMessage("在吗"))
        waitForHttp()
        // One chat message is added to the two notices: 2 + 1 = 3.
        assertEquals("3", badge.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
    }

    @Test
    fun dailySignInIsOfferedOnceADay() {
        val me = signIn("gender" to 1)
        val main = open()
        // The prompt is checked only after two seconds of looper time, once delayed work has run.
        idle(2)
        val prompt = main.supportFragmentManager.findFragmentByTag("DialogQianDao")
        assertNotNull(prompt)
        prompt!!.requireView().findViewById<View>(R.id.tv_ok).performClick()
        waitForHttp()
        assertTrue(backend.state.gold(me) > 0)
        // Signing records today's time, which the next launch reads to skip the prompt.
        assertTrue(com.blankj.utilcode.util.TimeUtils.isToday(MyApplication.getInstance().signTime))

        // Opened again the same day: no prompt.
        val again = open()
        idle(2)
        assertNull(again.supportFragmentManager.findFragmentByTag("DialogQianDao"))
    }
}
