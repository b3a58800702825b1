/*
 * Tests voice calls started from a chat opened over MainActivity, with the main screen paused and
 * stopped behind it. callScreen steps the main looper until either activity starts the call
 * screen, then opens it. minutes advances the looper clock and waits for the billing requests.
 * Gold and wallet money are read from the backend. From the figures checked, a man's call costs 30
 * gold at its start and 30 for each further minute. A call needs at least 30 gold to start, and a
 * woman's call costs her nothing. hangUp ends any call after each test.
 */
package com.tencent.qcloud.tuikit.tuichat

import android.app.Activity
import android.os.Looper
import backend.WalletRoutes
import com.galnera.application.ui.index3.PHONE
import com.galnera.application.ui.index3.allFragments
import com.galnera.application.ui.main.MainActivity
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine
import com.tencent.qcloud.tuikit.tuicallkit.base.BaseCallActivity
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import testsupport.ScreenAppTest

/** A man's voice call from the chat, its price check and its per-minute charging (MainActivity bills). */
@Config(qualifiers = PHONE)
class CallTest : ScreenAppTest() {

    @After
    fun hangUp() {
        // Ends whatever call a test left running, then idles so the hang-up is processed before
        // the next test.
        TUICallEngine.createInstance(RuntimeEnvironment.getApplication()).hangup(null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The main screen (whose listeners bill calls) and, over it, the chat with [her]. */
    private fun chatOverMain(her: Map<String, Any?>): Pair<MainActivity, Activity> {
        // Kept as a controller so it can be paused and stopped below once the chat covers it.
        val main = openController(MainActivity::class.java)
        waitForHttp()
        val chat = openChat(her, main.get())
        // The chat now covers the main screen.
        main.pause().stop()
        return main.get() to chat
    }

    /**
     * Runs the main thread one task at a time until one of [from] starts the call screen, and opens it at once,
     * as the system would, before later answers arrive.
     */
    private fun callScreen(vararg from: Activity): BaseCallActivity? {
        // Each pass checks both activities for a started call screen before running one more task,
        // so the screen opens before later answers are handled; it sleeps 5 ms while idle and
        // returns null after 10 s, which callers turn into a failure with !!.
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            for (a in from) {
                // nextStartedActivity removes the intent it returns, so other screens started
                // meanwhile are dropped here.
                val started = shadowOf(a).nextStartedActivity ?: continue
                if (started.component?.className == BaseCallActivity::class.java.name) {
                    return open(BaseCallActivity::class.java, started)
                }
            }
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
        return null
    }

    private fun minutes(n: Long) {
        // Advancing 60 × n seconds fires the per-minute timers, and waitForHttp lets their charges
        // reach the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60 * n))
        waitForHttp()
    }

    /**
     * Searches nested fragments as well; null when no such dialog is shown.
     */
    private fun noMoneyDialog(activity: androidx.fragment.app.FragmentActivity) =
        allFragments(activity.supportFragmentManager.fragments).filterIsInstance<DialogNoMoney>().firstOrNull()

    @Test
    fun voiceCallIsChargedEachMinuteUntilTheGoldRunsOut() {
        val me = signIn("gender" to 1, "gold" to 100)
        val her = woman()
        val (main, chat) = chatOverMain(her)
        findText(chat.window.decorView, "语音")!!.performClick()
        val call = callScreen(chat, main)!!
        waitForHttp()
        assertTrue(screenText(call).contains("通话中"))
        // One more second lets the charge at call start be applied: 100 − 30 = 70.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForHttp()
        assertEquals(70, me["gold"])
        assertNull(noMoneyDialog(call))

        minutes(1)
        assertEquals(40, me["gold"])
        minutes(1)
        assertEquals(10, me["gold"])
        assertFalse(call.isFinishing)
        // With 10 gold left, less than a minute's 30, this minute is not charged and the call
        // closes. She was paid for three charges, start plus two minutes, at 1.5 yuan each, stored
        // in hundredths: 3 × 150 = 450.
        minutes(1)
        assertEquals(10, me["gold"])
        assertTrue(call.isFinishing)
        // She earns 30 gold a minute less the platform's half: 1.5 yuan a minute.
        assertEquals(450L, WalletRoutes.wallet(backend.state).money(her["id"] as String))
    }

    @Test
    fun callWithGoldForOnlyOneMinuteShowsTheNoMoneyDialogOnTheCallScreen() {
        val me = signIn("gender" to 1, "gold" to 30)
        val (main, chat) = chatOverMain(woman())
        findText(chat.window.decorView, "语音")!!.performClick()
        val call = callScreen(chat, main)!!
        waitForHttp()
        // With exactly 30 gold the call still starts, and the dialog shows on the call screen
        // right away, since nothing will be left for the next minute.
        val dialog = noMoneyDialog(call)!!
        assertTrue(screenText(dialog.requireDialog().window!!.decorView).containsAll(listOf("错过缘分", "立即充值")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForHttp()
        // The charge at start uses all of it: 30 − 30 = 0.
        assertEquals(0, me["gold"])

        findText(dialog.requireDialog().window!!.decorView, "错过缘分")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Choosing 错过缘分 in the dialog closes the call screen.
        assertTrue(call.isFinishing)
    }

    @Test
    fun callWithoutGoldForAMinuteIsNotStarted() {
        val me = signIn("gender" to 1, "gold" to 29)
        val (main, chat) = chatOverMain(woman())
        findText(chat.window.decorView, "语音")!!.performClick()
        waitForHttp()
        for (a in listOf(chat, main)) {
            // generateSequence drains every queued intent of the activity, and none may be the
            // call screen.
            assertFalse(generateSequence { shadowOf(a).nextStartedActivity }
                .any { it.component?.className == BaseCallActivity::class.java.name })
        }
        assertEquals(29, me["gold"])
        // With no call screen opened, the refusal dialog appears over the chat instead.
        val dialog = noMoneyDialog(chat as androidx.fragment.app.FragmentActivity)!!
        assertTrue(screenText(dialog.requireDialog().window!!.decorView).contains("去充值"))
    }

    @Test
    fun womansCallToAManIsNotBilledToHer() {
        val me = signIn("gender" to 0, "gold" to 0)
        // Reuses woman() for the other side and turns the partner into a man by setting gender 1.
        val him = woman().apply { put("gender", 1); put("nickname", "小王") }
        val (main, chat) = chatOverMain(him)
        findText(chat.window.decorView, "语音")!!.performClick()
        val call = callScreen(chat, main)!!
        waitForHttp()
        assertNull(noMoneyDialog(call))
        // Two minutes pass with no charge to her 0 gold, and the call keeps running.
        minutes(2)
        assertEquals(0, me["gold"])
        assertFalse(call.isFinishing)
    }
}
