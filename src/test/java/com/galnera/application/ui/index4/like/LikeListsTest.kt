package com.galnera.application.ui.index4.like

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import backend.ProfileRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.actAs
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.start
import com.galnera.application.ui.index4.tapListRow
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Duration

class LikeListsTest : AppTest() {

    @Test
    fun myLikesUnfollowFromTheRow() {
        val them = signIn("gender" to 0, "nickname" to "她")
        val me = signIn("gender" to 1)
        // The follow is made through the backend with my token, so the list has one followed user
        // when the screen starts.
        backendPost("api/userfollow/follow_one", me["token"] as String, "follow_uid" to them["id"] as String)

        val screen = start(MyLikeActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Only the nickname and texts containing 关注 are kept, so other row text cannot change the
        // comparison while the row must show the unfollow button.
        assertEquals(listOf("她", "取消关注"), screenText(list).filter { it == "她" || it.contains("关注") })
        findText(list, "取消关注")!!.performClick()
        // The looper is advanced before waitForHttp so that work the click schedules on it runs
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForHttp()
        assertFalse(ProfileRoutes.follows(backend.state, me["id"] as String, them["id"] as String))
        assertFalse(screenText(screen).contains("她"))
    }

    @Test
    fun likeMeListsFansAPageAtATimeAndOpensTheirPage() {
        val me = signIn("gender" to 0)
        // Eleven fans is one more than the ten rows of the first load, so load-more must add
        // exactly one row.
        val fans = (1..11).map { signIn("gender" to 1, "nickname" to "粉丝$it") }
        fans.forEach { backendPost("api/userfollow/follow_one", it["token"] as String, "follow_uid" to me["id"] as String) }
        actAs(me)

        val screen = start(LikeMeActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(10, list.adapter!!.itemCount)
        assertFalse(screenText(list).contains("取消关注"))
        screen.findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForHttp()
        assertEquals(11, list.adapter!!.itemCount)

        val first = screenText(list).first { it.startsWith("粉丝") }
        tapListRow(list, first)
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(PersonalCenterActivity::class.java.name, started.component!!.className)
        // The started page is matched to a fan by nickname, because the tapped row is whichever
        // fan the list shows first.
        assertEquals(fans.first { it["nickname"] == first }["id"], started.getStringExtra("chatId"))
    }
}
