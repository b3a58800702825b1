/*
 * Drives the task centre under Robolectric against the test backend, checking daily sign-in and
 * task rewards on screen and in backend state. Each test signs a user in and opens TaskActivity
 * through open(), which waits for the first requests and lays out the window. It then clicks
 * through the sign-in dialog, which it finds by fragment tag, and reads gold from backend.state
 * after each waitForHttp. Later days are simulated by shifting the wallet clock before reopening
 * the screen, so that order matters.
 */
package com.galnera.application.ui.index4.task

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.WalletRoutes
import com.galnera.application.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.time.Clock
import java.time.Duration

/** Task centre and daily sign-in. */
class TaskTest : AppTest() {

    /**
     * Waits for the screen's first requests before laying out, so the laid-out views already hold
     * loaded data.
     */
    private fun open(): TaskActivity {
        val activity = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        waitForHttp()
        layout(activity)
        return activity
    }

    private fun layout(activity: TaskActivity) {
        // Zero measure specs are UNSPECIFIED; the fixed 1080x1920 layout pass is what makes the
        // RecyclerViews attach rows, which rowButton and findText rely on.
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    }

    /** The sign-in dialog the 签到 button opens, once its week has loaded. */
    private fun openSignDialog(activity: TaskActivity, button: Int): View {
        activity.findViewById<View>(button).performClick()
        waitForHttp()
        // The cast and the two !! calls throw if no dialog with this tag is showing, failing the
        // test here rather than at a later lookup.
        val dialog = activity.supportFragmentManager.findFragmentByTag("DialogQianDao") as DialogFragment
        return dialog.dialog!!.window!!.decorView
    }

    /** The button [id] of the task row titled [title]. */
    private fun rowButton(activity: TaskActivity, list: Int, title: String): View {
        val rv = activity.findViewById<RecyclerView>(list)
        // Only rows the RecyclerView has attached are searched, so a task laid out beyond the
        // 1920-pixel height would not be found.
        for (i in 0 until rv.childCount) {
            val row = rv.getChildAt(i)
            // Returns the whole row; callers look up btn_reward, btn_completed or btn_go inside
            // it.
            if (findText(row, title) != null) return row
        }
        throw AssertionError("no task $title in ${screenText(rv)}")
    }

    @Test
    fun signInCreditsGoldAndMarksTheDay() {
        val user = signIn("gender" to 0)
        val activity = open()
        assertEquals("0", activity.findViewById<android.widget.TextView>(R.id.tv_sign_day).text.toString())

        val dialog = openSignDialog(activity, R.id.btn_qian_dao)
        val week = screenText(dialog)
        // The week offers 5 gold on day 1 and 50 gold on day 7.
        assertTrue(week.toString(), week.containsAll(listOf("第1天", "5金币", "第7天", "50金币", "签到")))
        findText(dialog, "签到")!!.performClick()
        waitForHttp()
        layout(activity)

        // The reward popup shows the day's gold; the week strip shows day 1 signed.
        assertEquals(5, backend.state.gold(user))
        // x5 is the reward popup for day 1's 5 gold.
        assertNotNull(findText(activity.window.decorView, "x5"))
        assertEquals("1", activity.findViewById<android.widget.TextView>(R.id.tv_sign_day).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_qian_dao_ok).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_qian_dao).visibility)

        // Opened again the same day, the dialog no longer offers 签到.
        val again = openSignDialog(activity, R.id.btn_qian_dao_ok)
        assertEquals(null, findText(again, "签到"))
        assertNotNull(findText(again, "查看更多"))
    }

    @Test
    fun aSecondSignInTheSameDayIsRefused() {
        val user = signIn("gender" to 0)
        val activity = open()
        val dialog = openSignDialog(activity, R.id.btn_qian_dao)
        // Meanwhile the user signs in from the home screen's daily dialog.
        backendPost("api/sign/dosign", user["token"])
        // The backend sign-in already credits day 1's 5 gold, so the 签到 still showing in the open
        // dialog is now stale.
        assertEquals(5, backend.state.gold(user))

        findText(dialog, "签到")!!.performClick()
        waitForHttp()
        assertNotNull(findText(activity.window.decorView, "今日已签到"))
        // Gold stays at 5 because the refused request credits nothing and shows no popup.
        assertEquals(5, backend.state.gold(user))
        assertEquals(null, findText(activity.window.decorView, "x5"))
    }

    @Test
    fun signingTheNextDayContinuesTheWeek() {
        val user = signIn("gender" to 0)
        val wallet = WalletRoutes.wallet(backend.state)
        openSignDialog(open(), R.id.btn_qian_dao).let { findText(it, "签到")!!.performClick() }
        waitForHttp()

        // Shifting the wallet clock by one day makes the next sign-in consecutive; the activity is
        // reopened afterwards so it loads the new day.
        wallet.clock = Clock.offset(wallet.clock, Duration.ofDays(1))
        val activity = open()
        assertEquals("1", activity.findViewById<android.widget.TextView>(R.id.tv_sign_day).text.toString())
        findText(openSignDialog(activity, R.id.btn_qian_dao), "签到")!!.performClick()
        waitForHttp()
        // Day 2 pays 10, so the total is 5 + 10 = 15.
        assertEquals(5 + 10, backend.state.gold(user))
        assertNotNull(findText(activity.window.decorView, "x10"))
        assertEquals("2", activity.findViewById<android.widget.TextView>(R.id.tv_sign_day).text.toString())

        // A missed day starts the week again.
        wallet.clock = Clock.offset(wallet.clock, Duration.ofDays(2))
        // Two more days leave a gap, so this sign-in counts as day 1 again and adds 5: 5 + 10 + 5
        // = 20.
        findText(openSignDialog(open(), R.id.btn_qian_dao), "签到")!!.performClick()
        waitForHttp()
        assertEquals(5 + 10 + 5, backend.state.gold(user))
    }

    @Test
    fun aFinishedTasksRewardIsClaimedOnce() {
        val user = signIn("gender" to 0)
        // Signing in first finishes the 每日签到 task, so its reward button appears.
        findText(openSignDialog(open(), R.id.btn_qian_dao), "签到")!!.performClick()
        waitForHttp()

        val activity = open()
        val row = rowButton(activity, R.id.rvDailyTask, "每日签到")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.btn_reward).visibility)
        row.findViewById<View>(R.id.btn_reward).performClick()
        waitForHttp()
        layout(activity)
        assertNotNull(findText(activity.window.decorView, "领取成功"))
        // 5 from signing plus 5 claimed from the task gives 10.
        assertEquals(5 + 5, backend.state.gold(user))
        // The row is looked up again after the re-layout, so the assertions see what was bound
        // after the claim.
        val done = rowButton(activity, R.id.rvDailyTask, "每日签到")
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.btn_completed).visibility)
        assertEquals(View.GONE, done.findViewById<View>(R.id.btn_reward).visibility)

        // An unfinished task has no reward to claim: 去完成 reminds and leaves the task centre.
        val open = rowButton(activity, R.id.rvXinShouTask, "设置头像")
        assertEquals(View.GONE, open.findViewById<View>(R.id.btn_reward).visibility)
        open.findViewById<View>(R.id.btn_go).performClick()
        waitForHttp()
        // The toast message is read from the toast's view.
        assertEquals(listOf("任务正在进行，别忘了去完成～"), screenText(ShadowToast.getLatestToast().view!!))
        assertTrue(activity.isFinishing)
    }
}
