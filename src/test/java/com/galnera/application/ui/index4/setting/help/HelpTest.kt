/*
 * Opens HelpActivity against the test backend and checks the FAQ list and the customer-service
 * button. The service account ids come from SettingsRoutes.data(...).kefu[0]. With one account,
 * the button starts a TUIC2CChatActivity on the application context aimed at that id. With an
 * empty list, it shows 暂无在线客服 and starts nothing. open waits for the FAQ request and lays out the
 * window so that rows exist to read.
 */
package com.galnera.application.ui.index4.setting.help

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.SettingsRoutes
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** Help centre: the FAQ (tap to expand) and 联系客服, a chat with one of the service accounts. */
class HelpTest : AppTest() {

    private fun open(): HelpActivity {
        val activity = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        waitForHttp()
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        return activity
    }

    @Test
    fun faqExpandsAndCustomerServiceOpensAChat() {
        signIn("gender" to 1)
        // single() requires exactly one service account in the backend's data, so the chat target
        // is known in advance.
        val kefu = SettingsRoutes.data(backend.state).kefu[0]!!.single()
        val activity = open()
        val list = activity.findViewById<RecyclerView>(com.yanyue.kejicompany.R.id.recyclerView)
        // The first page of the FAQ holds ten entries.
        assertEquals(10, activity.adapter!!.data.size)
        val row = list.getChildAt(0)
        assertEquals("如何充值金币？", row.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_name).text.toString())
        val answer = row.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_content)
        // The answer stays hidden until its row is tapped.
        assertEquals(View.GONE, answer.visibility)
        row.performClick()
        // The window is laid out again after the tap and the row is fetched afresh, since it is
        // rebound with the answer shown.
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val shown = list.getChildAt(0).findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_content)
        assertEquals(View.VISIBLE, shown.visibility)
        assertTrue(shown.text.startsWith("进入“我的-我的余额”"))

        activity.findViewById<View>(R.id.ll_ke_fu).performClick()
        // The chat is started through the application, so it is read from the application's shadow
        // rather than the activity's.
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TUIC2CChatActivity::class.java.name, chat.component!!.className)
        assertEquals(kefu, chat.getStringExtra("chatId"))
        assertEquals("在线客服", chat.getStringExtra("chatName"))
        // The chosen account is also recorded in the app's keFuList.
        assertTrue(MyApplication.getInstance().keFuList.contains(kefu))
        // A pull up without the backend leaves the page to ask for again.
        offline { activity.srl.autoLoadMore() }
        assertEquals(1, activity.page)
    }

    @Test
    fun noServiceAccountSaysNobodyIsOnline() {
        signIn("gender" to 1)
        // Clearing the backend's list before opening means the activity receives no service
        // accounts.
        SettingsRoutes.data(backend.state).kefu[0]!!.clear()
        val activity = open()
        activity.findViewById<View>(R.id.ll_ke_fu).performClick()
        assertNotNull(findText(activity.window.decorView, "暂无在线客服"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
