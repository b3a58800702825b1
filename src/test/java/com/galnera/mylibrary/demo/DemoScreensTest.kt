/*
 * Checks that two demo screens show what the test backend returns. The demo page shows the info
 * fields. The list shows every item, including one added to backend.state.demoItems before the
 * screen opens.
 */
package com.galnera.mylibrary.demo

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnera.mylibrary.R
import com.galnera.mylibrary.demo.activity.DemoActivity
import com.galnera.mylibrary.demo.activity.DemoListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import testsupport.AppTest

class DemoScreensTest : AppTest() {

    @Test
    fun demoPageShowsTheBackendsInfo() {
        val activity = Robolectric.buildActivity(DemoActivity::class.java).setup().get()
        waitForHttp()
        assertEquals("app-release.apk", activity.findViewById<TextView>(R.id.textView2).text.toString())
        assertEquals("共3条示例", activity.findViewById<TextView>(R.id.textView3).text.toString())
    }

    @Test
    fun demoListShowsTheBackendsItems() {
        // Added before the activity exists so its first load includes the item; with the 3 others
        // that makes 4.
        backend.state.demoItems.add(arrayOf("新增", "刚加的一条"))
        val activity = Robolectric.buildActivity(DemoListActivity::class.java).setup().get()
        waitForHttp()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows exist only after measure and layout, and screenText reads only those rows.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(true, screenText(activity).contains("刚加的一条"))
    }
}
