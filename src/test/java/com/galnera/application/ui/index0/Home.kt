package com.galnera.application.ui.index0

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest.Companion.screenText
import testsupport.AppTest.Companion.waitForHttp
import java.time.Duration

/** The home tab as a signed-in user sees it: MainActivity on tab 0 (the day's sign-in prompt already answered). */
class Home {
    val main: MainActivity
    val index0: Index0Fragment

    init {
        MyApplication.getInstance().setSignTime()
        // The day's free greetings used up, so the batch-greeting pop-up stays away.
        repeat(20) { MyApplication.getInstance().setMyDaShanTimes() }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitForHttp()
        // Settle before looking up the fragment, so tab 0's fragment exists.
        layout()
        // single() fails if the home fragment is missing or added twice.
        index0 = main.supportFragmentManager.fragments.filterIsInstance<Index0Fragment>().single()
    }

    /** Lets the screen lay itself out (tests run on a tall screen, see [SCREEN]) and answers arrive. */
    fun layout() {
        // Two rounds, since an answer can post layout work that in turn sends a request.
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            waitForHttp()
        }
    }

    /** Shows sub-tab [index] (推荐 / 附近 / 新人) by tapping its title. */
    fun subTab(index: Int) {
        // Tapping the title goes through the tab's own click handling instead of switching the
        // pager directly.
        index0.requireView().findViewById<com.crimson.library.tab.AdvancedTabLayout>(R.id.tab_layout)
            .getTitleView(index)!!.performClick()
        layout()
    }

    /** The nicknames the list holds, in order. */
    fun names(list: RecyclerView): List<String> {
        // Settle first, so answers still pending are in the adapter before it is read.
        layout()
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<com.galnera.application.ui.index0.nearby.NearbyApi.Bean, *>
        return adapter.data.map { it.nickname }
    }

    /** The row of [list] showing [nickname], scrolled into view. */
    fun row(list: RecyclerView, nickname: String): View {
        val position = names(list).indexOf(nickname)
        // The message lists the names present, so a missing row is easy to diagnose.
        if (position < 0) throw AssertionError("no row $nickname in ${names(list)}")
        // A RecyclerView binds only rows in view; without scrolling and layout the holder below is
        // null.
        list.scrollToPosition(position)
        layout()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun texts(view: View) = screenText(view)
}

/** A screen tall enough for the home header and a page of a list below it. */
const val SCREEN = "w400dp-h4000dp"
