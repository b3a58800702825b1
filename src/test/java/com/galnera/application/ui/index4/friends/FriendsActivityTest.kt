/*
 * Checks the relations hub opened with type 2. settle lets delayed posts and requests run and lays
 * out, twice. page finds a tab's list by fragment class and its type argument, and
 * requireArguments or requireView throws if that fragment has neither. The test plants one follow
 * each way through the backend and unfollows from the 关注 list. It checks both the backend and the
 * list, then switches to 粉丝.
 */
package com.galnera.application.ui.index4.friends

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.ProfileRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.layout
import com.galnera.application.ui.index4.start
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Duration

/** The relations hub (no screen opens it): its 关注 and 粉丝 tabs. */
class FriendsActivityTest : AppTest() {

    /**
     * Two rounds, because requests started after the first layout need a second wait and layout
     * before they show.
     */
    private fun settle(activity: FriendsActivity) {
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            waitForHttp()
            layout(activity)
        }
    }

    /** The list of the hub's page of this fragment type. */
    private inline fun <reified T : androidx.fragment.app.Fragment> page(activity: FriendsActivity, type: Int): RecyclerView =
        activity.supportFragmentManager.fragments.first { it is T && it.requireArguments().getInt("type") == type }
            .requireView().findViewById(R.id.recyclerView)

    @Test
    fun followsTabUnfollowsAndFansTabListsFans() {
        val liked = signIn("gender" to 0, "nickname" to "我关注的")
        val fan = signIn("gender" to 0, "nickname" to "关注我的")
        val me = signIn("gender" to 1)
        // me follows liked and fan follows me, giving one relation for each tab.
        backendPost("api/userfollow/follow_one", me["token"] as String, "follow_uid" to liked["id"] as String)
        backendPost("api/userfollow/follow_one", fan["token"] as String, "follow_uid" to me["id"] as String)

        val hub = start(FriendsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FriendsActivity::class.java).putExtra("type", 2))
        settle(hub)
        // The follows list is the page whose type argument is 77.
        val follows = page<FollowsFriendsFragment>(hub, 77)
        assertTrue(screenText(follows).containsAll(listOf("我关注的", "取消关注")))
        findText(follows, "取消关注")!!.performClick()
        settle(hub)
        // The unfollow must reach the backend, not just change the screen.
        assertFalse(ProfileRoutes.follows(backend.state, me["id"] as String, liked["id"] as String))
        // The row disappears from the list after the reload.
        assertFalse(screenText(follows).contains("我关注的"))

        findText(hub.window.decorView, "粉丝")!!.performClick()
        settle(hub)
        val fans = page<FansFragment>(hub, 0)
        assertTrue(screenText(fans).contains("关注我的"))
        // findViewById returns the first follow button in the fans list, which must not be
        // visible.
        assertTrue(fans.findViewById<View>(R.id.btn_guan_zhu).visibility != View.VISIBLE)
    }
}
