/*
 * Blocks users through the backend's black_one route, then opens BlackListActivity and checks its
 * adapter data, its rows and its paging. open builds and sets up the activity, waits for the first
 * page and lays the window out at 1080 by 1920 so RecyclerView creates child rows to inspect.
 * Entries come with the latest block first: blocking 小雨 and then 晴天 lists 晴天 first. flingUp sends
 * a real touch gesture to the refresh layout, so the layout's own load-more path runs instead of a
 * direct autoLoadMore call.
 */
package com.galnera.application.ui.index4.setting.blacklist

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ProfileRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Duration

/** Blacklist: the users I blocked, removing one, paging. */
class BlackListTest : AppTest() {

    private fun block(me: Map<String, Any?>, other: Map<String, Any?>) =
        backendPost("api/userblack/black_one", me["token"], "black_uid" to other["id"])

    private fun open(): BlackListActivity {
        val activity = Robolectric.buildActivity(BlackListActivity::class.java).setup().get()
        waitForHttp()
        layout(activity)
        return activity
    }

    /**
     * measure(0, 0) passes unspecified size specs, then the view is laid out in a fixed 1080 by
     * 1920 box; this is repeated after data changes before children are read.
     */
    private fun layout(activity: BlackListActivity) = activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    /** A quick upward swipe over [view], as a finger flicks a list towards its end. */
    private fun flingUp(view: android.view.View) {
        val x = view.width / 2f
        // The touch starts at 80% of the height and moves up 12% five times, ending at 20%: a 60%
        // drag completed within 60 ms.
        var y = view.height * 0.8f
        val start = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..5) {
            y -= view.height * 0.12f
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 10L, android.view.MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 60, android.view.MotionEvent.ACTION_UP, x, y, 0))
        // Three seconds of idling let the fling settle and any load more it starts get going
        // before the HTTP wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /**
     * Nicknames are read in adapter order, which is the order the rows show.
     */
    private fun names(activity: BlackListActivity): List<String> = activity.adapter!!.data.map { it.nickname }

    @Test
    fun removingAnEntryTakesItOffTheList() {
        val me = signIn("gender" to 1)
        val first = backend.state.users.values.first { it["nickname"] == "小雨" }
        val second = backend.state.users.values.first { it["nickname"] == "晴天" }
        block(me, first)
        block(me, second)
        val activity = open()
        assertEquals(listOf("晴天", "小雨"), names(activity))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The second child row is the earlier block, 小雨.
        val row = list.getChildAt(1)
        assertEquals("小雨", row.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_nickname).text.toString())
        // The time label is expected to start with its prefix followed by a year beginning with
        // 20.
        assertTrue(row.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_time).text.startsWith("拉黑时间：20"))

        // Tapping a row opens that user's profile with their id as chatId.
        row.performClick()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalCenterActivity::class.java.name, profile.component!!.className)
        assertEquals(first["id"], profile.getStringExtra("chatId"))

        // btn_remove unblocks the user: the row leaves the adapter and only the second user stays
        // blocked on the backend.
        row.findViewById<TextView>(R.id.btn_remove).performClick()
        waitForHttp()
        assertEquals(listOf("晴天"), names(activity))
        assertEquals(setOf(second["id"]), ProfileRoutes.blocked(backend.state, me["id"] as String).keys)
    }

    @Test
    fun moreThanAPageLoadsTheRestOnLoadMore() {
        val me = signIn("gender" to 1)
        // The new users are named 黑0 through 黑11 in the order they are blocked.
        repeat(12) { block(me, backend.state.newUser("").also { u -> u["nickname"] = "黑$it" }) }
        val activity = open()
        assertEquals(10, activity.adapter!!.data.size)
        flingUp(activity.findViewById(R.id.srl))
        waitForHttp()
        // After the fling all twelve are listed, newest block first, 黑11 down to 黑0.
        assertEquals((11 downTo 0).map { "黑$it" }, names(activity))
        // A pull up without the backend leaves the page to ask for again.
        offline { activity.srl.autoLoadMore() }
        // The page counter stays at 2 after the failed pull-up.
        assertEquals(2, activity.page)
    }
}
