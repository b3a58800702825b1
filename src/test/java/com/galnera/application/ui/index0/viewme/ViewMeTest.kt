/*
 * Checks the visitors screen. One signed-in user opens another's profile; the visited user then
 * sees the visitor listed. Whether tapping that row opens the visitor's profile depends on is_vip.
 * Both tests sign in two users and switch between them with actAs, so the visit is made as the
 * visitor and the screen is read as the visited user.
 */
package com.galnera.application.ui.index0.viewme

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index4.actAs
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.start
import com.galnera.application.ui.index4.tapListRow
import com.galnera.application.ui.index4.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

class ViewMeTest : AppTest() {

    /** [visitor] opens [me]'s page in the app, then the app is [me]'s again. */
    private fun visit(visitor: Map<String, Any?>, me: Map<String, Any?>) {
        // The profile is started with me's id in chatId while acting as the visitor. Acting as me
        // afterward makes the following screens load as the visited user.
        actAs(visitor)
        start(PersonalCenterActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity::class.java)
            .putExtra("chatId", me["id"] as String))
        actAs(me)
    }

    @Test
    fun aNonVipSeesTheVisitorButIsSentToVip() {
        val visitor = signIn("gender" to 0, "nickname" to "来访者")
        val me = signIn("gender" to 1)
        visit(visitor, me)

        val screen = start(ViewMeActivity::class.java)
        assertTrue(screenText(screen).contains("来访者"))
        tapListRow(screen.findViewById<RecyclerView>(R.id.recyclerView), "来访者")
        // A tap by a non-VIP starts nothing by itself. The dialog it shows offers 开通会员, and that
        // leads to VipActivity.
        assertNull(shadowOf(screen).nextStartedActivity)
        findText(screen.window.decorView, "开通会员")!!.performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVipOpensTheVisitorsPage() {
        val visitor = signIn("gender" to 0, "nickname" to "来访者")
        val me = signIn("gender" to 1, "is_vip" to 1)
        visit(visitor, me)

        val screen = start(ViewMeActivity::class.java)
        tapListRow(screen.findViewById<RecyclerView>(R.id.recyclerView), "来访者")
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(PersonalCenterActivity::class.java.name, started.component!!.className)
        // For a VIP, the tap opens the visitor's own profile, passing the visitor's id in chatId.
        assertEquals(visitor["id"], started.getStringExtra("chatId"))
        // A pull up without the backend leaves the page to ask for again.
        offline { screen.srl.autoLoadMore() }
        assertEquals(1, screen.page)
    }
}
