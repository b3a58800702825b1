package com.galnera.application.ui.index0.suiyuan

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Duration

/** The "随缘" user list. No screen hosts it, so it is put in a plain activity with the type argument. */
class SuiYuanFragmentTest : AppTest() {

    @Test
    fun listShowsUsersAndOpensAChat() {
        val me = signIn("gender" to 0)
        // She has greeted 星辰 before (api/index/greet, as the greet button sends it).
        val xingchen = backend.state.users.values.first { it["nickname"] == "星辰" }["id"] as String
        backendPost("api/index/greet", me["token"], "user_id" to xingchen)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SuiYuanFragment.newInstance(bundleOf("type" to 2))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitForHttp()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val rows = (0 until list.childCount).map { screenText(list.getChildAt(it)) }
        // Newest first (type 2), the other gender only; 私信 only where they have chatted.
        assertEquals(listOf("星辰", "可可", "晴天"), rows.map { row -> row.first { it.contains(" [") }.substringBefore(" [") })
        assertEquals(listOf(true, false, false), rows.map { it.contains("私信") })
        list.getChildAt(0).findViewById<View>(R.id.btn_message).performClick()
        val chat = shadowOf(host).nextStartedActivity
        assertEquals(TUIC2CChatActivity::class.java.name, chat.component!!.className)
        assertEquals(xingchen, chat.getStringExtra("chatId"))
        // A pull up without the backend leaves the page to ask for again.
        offline { fragment.requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.srl).autoLoadMore() }
        assertEquals(1, fragment.page)
    }
}
