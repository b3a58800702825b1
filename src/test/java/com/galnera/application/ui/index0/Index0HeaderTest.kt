/*
 * Seeds one gift on the backend, with 晴天 giving 小雨 three of gift 1 after 100 gold is written into
 * her record, then opens the home tab through Home and checks the header. It reads the sub-tab
 * titles, the gift marquee's first item and every greeting marquee item, checks the screen a
 * greeting tap opens, and for each shortcut tile the activity started and its type extra.
 */
package com.galnera.application.ui.index0

import android.view.View
import com.galnera.application.R
import com.galnera.application.ui.index0.match.MatchActivity
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.task.TaskActivity
import com.stx.xmarqueeview.XMarqueeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppTest

/** The home header — greeting and gift marquees, the sub-tab titles and the shortcut tiles. */
@Config(qualifiers = SCREEN)
class Index0HeaderTest : AppTest() {

    @Test
    fun marqueesShowGreetingsAndGiftsAndTilesOpenTheirScreens() {
        signIn("gender" to 1)
        // Another user gives a gift, which the gift headlines then carry.
        val qingtian = backend.state.users.values.first { it["nickname"] == "晴天" }.apply { put("gold", 100) }
        val xiaoyu = backend.state.users.values.first { it["nickname"] == "小雨" }
        // The gift is sent before Home is built, so the header's first load already carries it.
        backendPost("api/gift/givegift", qingtian["token"], "user_id" to xiaoyu["id"], "gift_id" to 1, "number" to 3)

        val home = Home()
        val header = home.index0.requireView()
        assertEquals(listOf("推荐", "附近", "新人"), screenText(header.findViewById<View>(R.id.tab_layout)))

        val gifts = header.findViewById<XMarqueeView>(R.id.xMarqueeViewGift)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.ll_text_banner).visibility)
        // The first gift item must show both names, the gift's name 玫瑰 and the count with an x
        // prefix.
        assertTrue(screenText(gifts.getChildAt(0)).containsAll(listOf("晴天", "小雨", "玫瑰", "x3")))

        val greetings = header.findViewById<XMarqueeView>(R.id.xMarqueeView)
        // Every greeting item is read, since the one for 小雨 need not be first.
        val first = (0 until greetings.childCount).map { screenText(greetings.getChildAt(it)) }
        assertTrue(first.toString(), first.contains(listOf("小雨", "你好，我是小雨")))
        greetings.getChildAt(0).performClick()
        assertEquals(PersonalCenterActivity::class.java.name, shadowOf(home.main).nextStartedActivity.component!!.className)

        // Each triple is tile id, expected activity and expected type extra; 0 also matches an
        // intent with no type, since getIntExtra falls back to its default of 0.
        val tiles = listOf(Triple(R.id.iv_match_voice, MatchActivity::class.java, 1),
            Triple(R.id.iv_match_video, MatchActivity::class.java, 2),
            Triple(R.id.iv_match_charge, MyMoneyActivity::class.java, 0), Triple(R.id.iv_task_center, TaskActivity::class.java, 0))
        for ((tile, screen, type) in tiles) {
            header.findViewById<View>(tile).performClick()
            // nextStartedActivity removes the intent it returns, so each pass sees only the tile
            // just tapped.
            val started = shadowOf(home.main).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(type, started.getIntExtra("type", 0))
        }
    }
}
