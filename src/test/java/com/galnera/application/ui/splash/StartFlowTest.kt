/*
 * Drives a new user through the app in one Robolectric run, from the launcher's dialog through SMS
 * login and the profile form to the home tab, and finally a greeting. Each screen is built from
 * the intent the screen before it started. The test fills in that screen's views, clicks, and
 * calls waitForHttp before reading anything that depends on the backend. Checks read the fake
 * backend's state directly: the SMS code it issued, the stored user, the seeded users and the IM
 * history. This keeps the order of steps tied to the order in which requests reach the backend.
 */
package com.galnera.application.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.galnera.application.R
import com.galnera.application.ui.index0.Index0Fragment
import com.galnera.application.ui.index4.login.LoginActivity
import com.galnera.application.ui.index4.login.perfectdata.PerfectDataActivity
import com.galnera.application.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import java.time.Duration

/** The start in one go: launcher → agree → SMS login → profile → main shell, each screen opened by the one before. */
@Config(qualifiers = "w400dp-h4000dp")
class StartFlowTest : AppTest() {

    /**
     * Takes the last intent that from started, fails unless it targets type, then creates, starts
     * and resumes that activity with the same intent so its extras arrive. It waits for HTTP
     * afterwards in case the new screen requests data while opening.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { waitForHttp() }
    }

    @Test
    fun newUserGoesFromTheLauncherToTheHomeTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitForHttp()
        // Clicking 同意 in the launcher's latest dialog is the step that leads to the login screen
        // checked next.
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "同意")!!.performClick()
        waitForHttp()

        val login = next(splash, LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_mobile).setText("13655556666")
        login.findViewById<View>(R.id.tv_code).performClick()
        waitForHttp()
        // The code comes from the backend's record of SMS codes per number, so the tv_code request
        // must have completed first; a missing entry would set a null text.
        login.findViewById<EditText>(R.id.et_code).setText(backend.state.smsCodes["13655556666"])
        login.findViewById<View>(R.id.ll_agreement).performClick()
        login.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()

        val profile = next(login, PerfectDataActivity::class.java)
        profile.findViewById<EditText>(R.id.et_nickname).setText("阿强")
        profile.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        val me = backend.state.userByMobile("13655556666")!!
        // The test never picks a gender, so the 1 here comes from what the profile flow sends or
        // the backend keeps without a choice.
        assertEquals(1, me["gender"])
        assertEquals("阿强", me["nickname"])

        val main = next(profile, MainActivity::class.java)
        // A second of main-looper time lets delayed main-screen work run before the pager and tabs
        // are inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForHttp()
        assertEquals(0, main.findViewById<ViewPager>(R.id.sp_main).currentItem)
        val home = main.supportFragmentManager.fragments.filterIsInstance<Index0Fragment>().single()
        // fragment0 must already have a view; both nicknames belong to users held in
        // backend.state.users, as the lookup below relies on.
        val shown = screenText(home.fragment0!!.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("你好，我是小雨", "你好，我是阿木", "搭讪")))

        // As a man he greets with one of the canned texts (not the greeting list women set up).
        val list = home.fragment0!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Takes the first attached row whose text includes 阿木's greeting; first throws if no such
        // row is laid out.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { screenText(it).contains("你好，我是阿木") }
        row.findViewById<View>(R.id.btn_hello).performClick()
        waitForHttp()
        // The backend's user id for 阿木 is also the IM user id the chat history is keyed by.
        val amu = backend.state.users.values.first { it["nickname"] == "阿木" }["id"] as String
        var sent = ""
        // Asks for at most one message of the one-to-one history; the callback stores its text,
        // and single() throws if the greet sent nothing.
        com.tencent.imsdk.v2.V2TIMManager.getMessageManager().getC2CHistoryMessageList(amu, 1, null,
            object : com.tencent.imsdk.v2.V2TIMValueCallback<List<com.tencent.imsdk.v2.V2TIMMessage>> {
                override fun onSuccess(t: List<com.tencent.imsdk.v2.V2TIMMessage>) { sent = t.single().textElem.text }
                override fun onError(code: Int, desc: String) {}
            })
        // The history callback may arrive after queued work, so the test waits before reading
        // sent.
        waitForHttp()
        assertTrue(sent, sent in listOf("你好", "在吗", "来聊聊", "聊聊天啊"))
    }
}
