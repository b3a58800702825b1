/*
 * Clicks rows of the demo nav list and checks which activity each one starts. It reads the intents
 * Robolectric records. nextStartedActivity removes the intent it returns, so each check sees only
 * the click just made.
 */
package com.galnera.mylibrary.demo

import androidx.recyclerview.widget.RecyclerView
import com.galnera.mylibrary.R
import com.galnera.mylibrary.demo.activity.DemoActivity
import com.galnera.mylibrary.demo.pay.DemoPayActivity
import com.galnera.mylibrary.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

class NavListTest : AppTest() {

    /**
     * Layout runs before the lookup because findViewHolderForAdapterPosition gives null for a row
     * that is not bound yet.
     */
    private fun clickItem(activity: NavListActivity, position: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun eachLabelOpensItsScreen() {
        val activity = Robolectric.buildActivity(NavListActivity::class.java).setup().get()
        assertEquals(7, activity.adapter!!.itemCount)
        clickItem(activity, 0)
        assertEquals(DemoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        clickItem(activity, 2)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The web row passes its page address in the url extra.
        assertEquals("https://www.baidu.com/", web.getStringExtra("url"))
        clickItem(activity, 4)
        assertEquals(DemoPayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // "登录分享" opens nothing.
        clickItem(activity, 6)
        // Null means no intent was queued after the previous read.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
