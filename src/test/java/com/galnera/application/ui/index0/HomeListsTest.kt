/*
 * Drives the home tab's three sub-lists and its age filter with a signed-in user and the backend's
 * demo users, then checks what each list shows and where a tap leads. Each test first signs in
 * with a gender, because the rows expected are all of the other gender. Home gives the tests the
 * tab, its sub-tab fragments and their rows. Paging is checked in two ways: by counting adapter
 * items after pull-ups, and by reading a fragment's page after a pull-up made offline.
 */
package com.galnera.application.ui.index0

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest

/** The home lists (推荐 / 附近 / 新人) and the age filter. */
@Config(qualifiers = SCREEN)
class HomeListsTest : AppTest() {

    /**
     * Every sub-list fragment keeps its rows in the view with id recyclerView. The !! fails the
     * test at once if the fragment passed in is null.
     */
    private fun Home.list(fragment: androidx.fragment.app.Fragment?): RecyclerView =
        fragment!!.requireView().findViewById(R.id.recyclerView)

    @Test
    fun recommendedListShowsTheOtherGenderAndOpensAProfile() {
        // Signed in with gender 1, the recommended list must hold exactly 小雨, 阿木 and 大海.
        signIn("gender" to 1)
        val home = Home()
        val list = home.list(home.index0.fragment0)
        assertEquals(setOf("小雨", "阿木", "大海"), home.names(list).toSet())
        val row = home.row(list, "阿木")
        // The row's texts are passed as the assertion message, so a failure prints everything the
        // row showed.
        assertTrue(home.texts(row).toString(), home.texts(row).containsAll(listOf("搭讪", "22岁 | 临沂市", "你好，我是阿木")))
        row.performClick()
        val next = shadowOf(home.main).nextStartedActivity
        assertEquals(PersonalCenterActivity::class.java.name, next.component!!.className)
        // The profile is opened by the user's backend id in the chatId extra. Here that id is
        // looked up by nickname in the backend's state.
        assertEquals(backend.state.users.values.first { it["nickname"] == "阿木" }["id"], next.getStringExtra("chatId"))
        // A pull up without the backend leaves the page to ask for again.
        offline { home.index0.fragment0!!.requireView().findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore() }
        assertEquals(1, home.index0.fragment0!!.page)
    }

    @Test
    fun ageFilterNarrowsTheListToThatRange() {
        signIn("gender" to 1)
        val home = Home()
        // ll_filter opens the filter dialog. waitForHttp lets the dialog's request finish before
        // its options are searched.
        home.index0.requireView().findViewById<View>(R.id.ll_filter).performClick()
        waitForHttp()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        var option = findText(dialog, "18-22岁")!!
        // findText returns the text view itself. Climbing parents until reaching the one held
        // directly by the RecyclerView yields the option's row, which is what takes the click.
        while (option.parent !is RecyclerView) option = option.parent as View
        option.performClick()
        findText(dialog, "确定")!!.performClick()
        waitForHttp()
        // With 18-22岁 chosen, 大海 drops out and only 小雨 and 阿木 remain.
        assertEquals(setOf("小雨", "阿木"), home.names(home.list(home.index0.fragment0)).toSet())
    }

    @Test
    fun nearbyIsAGridForMenAndPagesByTen() {
        signIn("gender" to 1, "cityname" to "济南市")
        // Twelve gender-0 users are added in the signed-in user's own city, so the same-city ones
        // fill the first page.
        repeat(12) { i ->
            backend.state.newUser("1370000000$i").apply { put("gender", 0); put("nickname", "新朋友$i"); put("cityname", "济南市") }
        }
        val home = Home()
        home.subTab(1)
        val list = home.list(home.index0.fragment1)
        assertTrue(list.layoutManager is GridLayoutManager)
        assertEquals(10, list.adapter!!.itemCount)
        // Same city (济南市) first: the two women from 临沂市 only come on the second page.
        assertTrue(home.names(list).none { it == "小雨" || it == "阿木" })
        val srl = home.index0.fragment1!!.requireView().findViewById<SmartRefreshLayout>(R.id.srl)
        fun pullUp() {
            srl.autoLoadMore()
            // Two seconds of main-looper time let the load-more run and its request finish. layout
            // then binds the new rows before they are counted.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            home.layout()
        }
        pullUp()
        // The second page adds five rows (10 + 5 = 15), so fifteen users match. With ten to a
        // page, the third page is empty.
        assertEquals(15, list.adapter!!.itemCount)
        // Past the end: nothing more, and the list stays as it was.
        pullUp()
        assertEquals(15, list.adapter!!.itemCount)
        // A pull up without the backend leaves the page to ask for again.
        offline { srl.autoLoadMore() }
        // The page stays 2. Neither the empty third page nor the offline pull-up moved it on.
        assertEquals(2, home.index0.fragment1!!.page)
    }

    @Test
    fun nearbyIsAListForWomenAndNewUsersComeNewestFirst() {
        signIn("gender" to 0, "real_status" to 1)
        backend.state.newUser("13700000009").apply { put("gender", 1); put("nickname", "刚来的") }
        val home = Home()
        home.subTab(1)
        // For gender 0, the nearby sub-list uses a layout manager that is not a grid, and 晴天's row
        // carries 招呼.
        assertTrue(home.list(home.index0.fragment1).layoutManager !is GridLayoutManager)
        assertTrue(home.texts(home.row(home.list(home.index0.fragment1), "晴天")).contains("招呼"))
        home.subTab(2)
        val newer = home.list(home.index0.fragment2)
        // The exact order puts the just-added 刚来的 before the demo users 星辰, 可可 and 晴天.
        assertEquals(listOf("刚来的", "星辰", "可可", "晴天"), home.names(newer))
    }
}
