/*
 * Opens MatchActivity directly with a type extra, presses btn_submit and lets looper time pass
 * through pass. With 100 gold a voice match ends in an invite dialog naming one of the candidates;
 * with no woman open to video matching, a retry-or-leave dialog appears and 退出 closes the screen;
 * with 10 gold a DialogNoMoney fragment shows and no DialogMatchSuccess does.
 */
package com.galnera.application.ui.index0.match

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galnera.application.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import java.time.Duration

/** Voice / video speed match, opened from the home tiles with "type" 1 or 2. */
class MatchActivityTest : AppTest() {

    private fun open(type: Int): MatchActivity {
        val activity = Robolectric.buildActivity(MatchActivity::class.java, Intent().putExtra("type", type)).setup().get()
        waitForHttp()
        return activity
    }

    /**
     * Waiting for HTTP on both sides of the idle lets a request started by a timer during the idle
     * be answered within the same call.
     */
    private fun pass(seconds: Long) {
        waitForHttp()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        waitForHttp()
    }

    @Test
    fun matchFindsACandidateAndShowsTheInvite() {
        signIn("gender" to 1, "gold" to 100)
        val match = open(1)
        assertEquals("语音速配", match.findViewById<TextView>(R.id.tv_topbar_title).text.toString())
        // The number shown before any tap is 3 for this user.
        assertEquals("3", match.findViewById<TextView>(R.id.tv_number).text.toString())
        match.findViewById<View>(R.id.btn_submit).performClick()
        pass(4)
        val invite = ShadowDialog.getLatestDialog().window!!.decorView
        val shown = screenText(invite)
        assertTrue(shown.toString(), shown.contains("哇，获得一个语音邀请~"))
        assertTrue(shown.toString(), shown.any { it in listOf("小雨", "阿木", "大海") })
    }

    @Test
    fun noCandidatesOffersToMatchAgainOrLeave() {
        signIn("gender" to 1, "gold" to 100)
        // Sets open_match_video to 0 on every gender 0 user, so the video search finds nobody.
        backend.state.users.values.filter { it["gender"] == 0 }.forEach { it["open_match_video"] = 0 }
        val match = open(2)
        match.findViewById<View>(R.id.btn_submit).performClick()
        // Nine seconds rather than four lets the search run out before the dialog is read.
        pass(9)
        val ask = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(screenText(ask).containsAll(listOf("未匹配成功,是否继续匹配？", "退出", "继续匹配")))
        findText(ask, "退出")!!.performClick()
        waitForHttp()
        assertTrue(match.isFinishing)
    }

    @Test
    fun tooLittleGoldOffersATopUpInsteadOfMatching() {
        signIn("gender" to 1, "gold" to 10)
        val match = open(1)
        match.findViewById<View>(R.id.btn_submit).performClick()
        pass(4)
        assertNotNull(match.supportFragmentManager.findFragmentByTag("DialogNoMoney"))
        // getShownDialogs covers every dialog shown so far, not just the latest, so no success
        // dialog appeared at any point.
        assertTrue(ShadowDialog.getShownDialogs().none { it is DialogMatchSuccess })
    }
}
