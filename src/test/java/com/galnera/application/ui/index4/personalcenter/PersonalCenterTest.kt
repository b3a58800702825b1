/*
 * Opens PersonalCenterActivity through open, whose chatId extra selects whose profile is shown; an
 * empty id shows the signed-in user's own page. Each test signs users in against the test backend
 * and acts through the page's buttons. It checks both the screen text and the backend state
 * through ProfileRoutes and backend.state. Tests sign in the profile owner first and the viewer
 * last, and call actAs to look from the other side, such as the followed user's fan list or the
 * guarded user's guardian list. The more menu's actions live in a DialogFragment tagged
 * DialogMoreAction, which moreSheet looks up only after pending HTTP has finished.
 */
package com.galnera.application.ui.index4.personalcenter

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.ProfileRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.like.LikeMeActivity
import com.galnera.application.ui.index4.like.MyLikeActivity
import com.galnera.application.ui.index4.personalcenter.shouhu.ShouHuActivity2
import com.galnera.application.ui.index4.personalcenter.shouhu.ShouHuFragment
import com.galnera.application.ui.index4.report.ReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.galnera.application.ui.index4.actAs
import com.galnera.application.ui.index4.idle
import com.galnera.application.ui.index4.layout
import com.galnera.application.ui.index4.start
import com.galnera.application.ui.index4.tapListRow
import testsupport.AppTest
import java.time.Duration

/**
 * Covers another user's profile and one's own page, plus the follow, guard, block and report
 * actions reached from a profile.
 */
class PersonalCenterTest : AppTest() {

    @Test
    fun anotherUsersPageShowsTheirProfileAndVisitorActions() {
        signIn("gender" to 1)
        val other = backend.state.userByMobile("13900000002")!!
        // The height is set on the backend record before opening, so the profile request returns
        // it.
        other["height"] = "165cm"
        val activity = open(other["id"] as String)
        val text = screenText(activity)
        // The profile is expected to show the user number as u followed by the id.
        assertTrue(text.containsAll(listOf("阿木", "你好，我是阿木", "Ta的动态", "u" + other["id"], "身高", "165cm", "私信", "搭讪")))
        assertFalse(text.contains("编辑资料"))
    }

    @Test
    fun ownPageFromTheMineTabShowsEditAndGuardCount() {
        signIn("gender" to 1, "nickname" to "我自己")
        // An empty chatId opens the signed-in user's own page: it shows the edit button, the 我的动态
        // heading and the empty-guard text, and has no message button.
        val activity = open("")
        val text = screenText(activity)
        assertTrue(text.containsAll(listOf("我自己", "编辑资料", "我的动态", "暂无守护")))
        assertFalse(text.contains("私信"))
    }

    @Test
    fun followingShowsInMyLikesAndInTheirFansThenUnfollowAsksFirst() {
        val them = signIn("gender" to 0, "nickname" to "被喜欢的")
        val me = signIn("gender" to 1, "nickname" to "喜欢者")
        val page = open(them["id"] as String)
        // ll_heart2 toggles following; the first tap follows without asking.
        page.findViewById<View>(R.id.ll_heart2).performClick()
        waitForHttp()
        assertTrue(ProfileRoutes.follows(backend.state, me["id"] as String, them["id"] as String))

        assertTrue(screenText(start(MyLikeActivity::class.java)).contains("被喜欢的"))
        // actAs(them) makes LikeMeActivity list the followed user's fans; actAs(me) then restores
        // the viewer for the unfollow steps.
        actAs(them)
        assertTrue(screenText(start(LikeMeActivity::class.java)).contains("喜欢者"))
        actAs(me)

        // A second tap on a user already followed asks first, and the library dialog's btn_right
        // confirms.
        page.findViewById<View>(R.id.ll_heart2).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(screenText(confirm.window!!.decorView).contains("确定要取消喜欢吗？"))
        confirm.findViewById<View>(com.galnera.mylibrary.R.id.btn_right).performClick()
        waitForHttp()
        assertFalse(ProfileRoutes.follows(backend.state, me["id"] as String, them["id"] as String))
    }

    @Test
    fun followingSomeoneWhoBlockedMeIsRefused() {
        val me = signIn("gender" to 1)
        val them = signIn("gender" to 0)
        backendPost("api/userblack/black_one", them["token"] as String, "black_uid" to me["id"] as String)
        actAs(me)
        val page = open(them["id"] as String)
        page.findViewById<View>(R.id.ll_heart2).performClick()
        waitForHttp()
        // The refusal text is shown and no follow record is created.
        assertTrue(screenText(page).contains("对方已将你拉黑"))
        assertFalse(ProfileRoutes.follows(backend.state, me["id"] as String, them["id"] as String))
    }

    @Test
    fun becomingAGuardianPaysGoldAndShowsInBothGuardLists() {
        val them = signIn("gender" to 0, "nickname" to "被守护的")
        // The viewer starts with 150 gold, and the test expects becoming a guardian to cost 100,
        // leaving 50.
        val me = signIn("gender" to 1, "nickname" to "守护者", "gold" to 150)
        val page = open(them["id"] as String)
        page.findViewById<View>(R.id.iv_shou_hu_n).performClick()
        // Idling lets the guard dialog appear before 成为守护 is searched for.
        idle()
        findText(page.window.decorView, "成为守护")!!.performClick()
        waitForHttp()
        assertEquals(50, backend.state.gold(me))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_shou_hu_y).visibility)

        page.findViewById<View>(R.id.ll_shou_hu_y).performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(ShouHuActivity2::class.java.name, started.component!!.className)
        // The captured intent is replayed into a real ShouHuActivity2 so that its list loads.
        val mine = start(ShouHuActivity2::class.java, started)
        waitForHttp()
        assertTrue(screenText(mine).contains("被守护的"))

        actAs(them)
        // type 1 is passed so the guarded user's screen lists who guards them.
        val theirs = start(ShouHuActivity2::class.java,
            Intent(RuntimeEnvironment.getApplication(), ShouHuActivity2::class.java).putExtra("type", 1))
        waitForHttp()
        assertTrue(screenText(theirs).contains("守护者"))
        // A pull up without the backend leaves the page to ask for again.
        val list = theirs.supportFragmentManager.fragments.filterIsInstance<ShouHuFragment>().first { it.isResumed }
        offline { list.requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.srl).autoLoadMore() }
        assertEquals(1, list.page)
    }

    @Test
    fun guardingWithoutEnoughGoldIsRefused() {
        val them = signIn("gender" to 0)
        // 99 gold is one short of the 100 spent in the previous test, so the balance stays 99,
        // 金币不足 is shown and the unguarded icon stays visible.
        val me = signIn("gender" to 1, "gold" to 99)
        val page = open(them["id"] as String)
        page.findViewById<View>(R.id.iv_shou_hu_n).performClick()
        idle()
        findText(page.window.decorView, "成为守护")!!.performClick()
        waitForHttp()
        assertEquals(99, backend.state.gold(me))
        assertTrue(screenText(page).contains("金币不足"))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_shou_hu_n).visibility)
    }

    @Test
    fun blockingFromTheMoreMenuThenUnblocking() {
        val them = signIn("gender" to 0)
        val me = signIn("gender" to 1)
        // The other user follows me first, so the test can check that blocking them drops that
        // follow.
        backendPost("api/userfollow/follow_one", them["token"] as String, "follow_uid" to me["id"] as String)
        val page = open(them["id"] as String)
        page.findViewById<View>(R.id.iv_more).performClick()
        var sheet = moreSheet(page)
        // The same button reads 拉黑 before a block and 取消拉黑 after, so it toggles the block.
        sheet.requireView().findViewById<View>(R.id.btn_black).apply { assertEquals("拉黑", (this as android.widget.TextView).text) }.performClick()
        waitForHttp()
        assertTrue(ProfileRoutes.blocked(backend.state, me["id"] as String).containsKey(them["id"]))
        assertFalse("a blocked user no longer follows me", ProfileRoutes.follows(backend.state, them["id"] as String, me["id"] as String))
        // After the action the sheet is no longer showing.
        assertTrue(sheet.dialog == null || !sheet.dialog!!.isShowing)

        page.findViewById<View>(R.id.iv_more).performClick()
        // The sheet is looked up again after reopening, so its label reflects the new block state.
        sheet = moreSheet(page)
        sheet.requireView().findViewById<View>(R.id.btn_black).apply { assertEquals("取消拉黑", (this as android.widget.TextView).text) }.performClick()
        waitForHttp()
        assertFalse(ProfileRoutes.blocked(backend.state, me["id"] as String).containsKey(them["id"]))
    }

    @Test
    fun reportFromTheMoreMenuSendsTypeAndContent() {
        val them = signIn("gender" to 0)
        val me = signIn("gender" to 1)
        val page = open(them["id"] as String)
        page.findViewById<View>(R.id.iv_more).performClick()
        moreSheet(page).requireView().findViewById<View>(R.id.btn_ju_bao).performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(them["id"], started.getStringExtra("id"))
        val report = start(ReportActivity::class.java, started)

        val submit = report.findViewById<View>(R.id.btn_submit)
        // Submitting with no type selected shows 请选择举报类型, and with a type but no content shows
        // 请输入举报内容. Neither submission files a report.
        submit.performClick()
        assertTrue(screenText(report).contains("请选择举报类型"))
        val rows = report.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_report)
        tapListRow(rows, "诈骗钱财")
        submit.performClick()
        assertTrue(screenText(report).contains("请输入举报内容"))
        assertTrue(ProfileRoutes.reports(backend.state).isEmpty())

        report.findViewById<android.widget.EditText>(R.id.et_feedback).setText("骗我转账")
        submit.performClick()
        waitForHttp()
        val filed = ProfileRoutes.reports(backend.state).single()
        // The test expects the 诈骗钱财 row to be sent as type_id "3", with the reporter and the
        // reported user taken from the session and the intent.
        assertEquals(listOf(me["id"], them["id"], "3", "骗我转账"),
            listOf(filed["reporter_id"], filed["user_id"], filed["type_id"], filed["content"]))
        // One second of idling lets the report screen's delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(report.isFinishing)
    }

    // ---- helpers ----

    private fun open(chatId: String): PersonalCenterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity::class.java).putExtra("chatId", chatId)
        return start(PersonalCenterActivity::class.java, intent)
    }

    private fun moreSheet(activity: FragmentActivity): DialogFragment {
        // Pending HTTP is completed before the lookup; the cast fails if no fragment with that tag
        // has been added.
        waitForHttp()
        return activity.supportFragmentManager.findFragmentByTag("DialogMoreAction") as DialogFragment
    }

}
