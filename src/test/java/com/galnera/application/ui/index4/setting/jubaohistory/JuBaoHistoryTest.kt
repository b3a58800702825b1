/*
 * Tests the report history screen. Reports are seeded through the backend: one made by the
 * signed-in user and one made against them. Only the second is then marked handled, directly in
 * the backend's report list. The screen shows each side on a ViewPager2 page backed by a
 * JuBaoHistoryFragment. rows reads the texts of the rows on whichever page is current. layout runs
 * a layout pass before and after waiting for HTTP so that rows filled by the response are laid
 * out.
 */
package com.galnera.application.ui.index4.setting.jubaohistory

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ProfileRoutes
import com.galnera.application.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import testsupport.AppTest

/** Report history: 我的举报 lists the reports I made, 被人举报 those made against me, with how each was handled. */
class JuBaoHistoryTest : AppTest() {

    private fun layout(activity: JuBaoHistoryActivity) {
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        waitForHttp()
        // The second pass lays out the rows that the response added after the first pass.
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    }

    /** The shown texts of the shown page's report rows. */
    private fun rows(activity: JuBaoHistoryActivity): List<List<String>> {
        val pager = activity.findViewById<View>(com.yanyue.kejicompany.R.id.view_pager2)
        val list = (pager as androidx.viewpager2.widget.ViewPager2).let { vp ->
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<JuBaoHistoryFragment>()[vp.currentItem]
            fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        }
        return (0 until list.childCount).map { screenText(list.getChildAt(it)) }
    }

    @Test
    fun myReportsAndReportsAgainstMe() {
        val me = signIn("gender" to 1)
        // These users are looked up by nickname among the accounts the test backend already
        // contains.
        val xiaoyu = backend.state.users.values.first { it["nickname"] == "小雨" }
        val qingtian = backend.state.users.values.first { it["nickname"] == "晴天" }
        backendPost("api/userreport/report_one", me["token"], "user_id" to xiaoyu["id"], "type_id" to 1, "content" to "发广告")
        backendPost("api/userreport/report_one", qingtian["token"], "user_id" to me["id"], "type_id" to 2, "content" to "言语辱骂")
        // Index 1 is the second report made, the one against the signed-in user. Setting status 1
        // and auditremark is what makes its row show a handling result.
        ProfileRoutes.reports(backend.state)[1].apply { put("status", 1); put("auditremark", "已警告对方") }

        val activity = Robolectric.buildActivity(JuBaoHistoryActivity::class.java).setup().get()
        layout(activity)
        // single() also checks that the page holds exactly one row.
        val mine = rows(activity).single()
        assertEquals("举报对象：小雨", mine[0])
        assertEquals(true, mine.contains("发广告"))
        assertEquals(true, mine.contains("处理中"))
        // An unhandled report shows "处理中" and no "处理结果" line.
        assertEquals(false, mine.any { it.startsWith("处理结果") })

        // Switching tabs changes the pager's current item, so the next rows call reads the other
        // page.
        findText(activity.window.decorView, "被人举报")!!.performClick()
        layout(activity)
        val against = rows(activity).single()
        assertEquals(true, against.contains("言语辱骂"))
        assertEquals(true, against.contains("处理结果：已警告对方"))
        assertEquals(false, against.contains("处理中"))
    }
}
