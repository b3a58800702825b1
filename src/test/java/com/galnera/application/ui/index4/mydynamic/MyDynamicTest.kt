/*
 * Tests MyDynamicActivity and UserDynamicActivity with posts created through Posts. Each test
 * builds the activity with Robolectric, waits for HTTP and lays it out before reading rows. Rows
 * come newest first, ten per page. A delete goes through a confirm dialog before any backend call.
 * Another user's list hides the delete button and opens DynamicDetailActivity with the post's
 * numeric id. The offline pull-ups check the page counter after a failed request, because that
 * counter decides which page the next pull-up asks for.
 */
package com.galnera.application.ui.index4.mydynamic

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index1.Posts
import com.galnera.application.ui.index1.dynamic.DynamicDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest

/** My posts (list, delete) and another user's posts. */
class MyDynamicTest : AppTest() {

    @Test
    fun myPostsAreListedNewestFirstAndOneIsDeletedAfterConfirming() {
        val me = signIn("gender" to 1)
        val id = me["id"] as String
        Posts.post(id, "第一条动态", minutesAgo = 30)
        // The second post is 25 minutes newer than the first, so newest-first ordering puts it at
        // row 0.
        Posts.post(id, "第二条动态", minutesAgo = 5)
        val mine = Robolectric.buildActivity(MyDynamicActivity::class.java).setup().get()
        waitForHttp()
        Posts.layout(mine)
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(Posts.rowText(list, 0).contains("第二条动态"))
        assertTrue(Posts.rowText(list, 1).contains("第一条动态"))

        // Tapping iv_del only opens the dialog; nothing is sent until 确定 is pressed.
        Posts.tap(list, 0, R.id.iv_del)
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(screenText(confirm.window!!.decorView).contains("确定要删除此条动态吗？"))
        findText(confirm.window!!.decorView, "确定")!!.performClick()
        waitForHttp()
        Posts.layout(mine)
        // Posts.stored returning null shows that the backend record is gone, not just the row.
        assertNull(Posts.stored("第二条动态"))
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(Posts.rowText(list, 0).contains("第一条动态"))
    }

    @Test
    fun myPostsArePagedTenAtATime() {
        val me = signIn("gender" to 1)
        // With minutesAgo = 100 - i, higher numbers are newer, so 动态12 comes first and the last
        // two posts fall on page 2.
        for (i in 1..12) Posts.post(me["id"] as String, "动态$i", minutesAgo = 100 - i)
        val mine = Robolectric.buildActivity(MyDynamicActivity::class.java).setup().get()
        waitForHttp()
        Posts.layout(mine)
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(10, list.adapter!!.itemCount)
        // more pulls up and runs Posts.idle before and after the HTTP wait. It is reused for both
        // page 2 and page 3.
        val more = { mine.srl.autoLoadMore(); Posts.idle(1000); waitForHttp(); Posts.idle(1000) }
        more()
        assertEquals(12, list.adapter!!.itemCount)
        // Page 3 is empty: nothing is added and the page steps back, so the next try asks for page 3 again.
        more()
        assertEquals(12, list.adapter!!.itemCount)
        assertEquals(2, mine.page)
        // A pull up without the backend leaves the page to ask for again.
        offline { mine.srl.autoLoadMore() }
        assertEquals(2, mine.page)
    }

    @Test
    fun cancellingTheDeleteKeepsThePost() {
        val me = signIn("gender" to 1)
        Posts.post(me["id"] as String, "留着的动态")
        val mine = Robolectric.buildActivity(MyDynamicActivity::class.java).setup().get()
        waitForHttp()
        Posts.layout(mine)
        Posts.tap(mine.findViewById(R.id.recyclerView), 0, R.id.iv_del)
        // 取消 closes the dialog without a request, so the post must still be stored after the HTTP
        // wait.
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "取消")!!.performClick()
        waitForHttp()
        assertTrue(Posts.stored("留着的动态") != null)
    }

    @Test
    fun anotherUsersPostsShowOnlyTheirsWithoutDeleteAndOpenTheirPage() {
        signIn("gender" to 1)
        // This author already has a post in the backend's data, so the list expects two rows with
        // the new post first.
        val author = Posts.userId("晴天")
        Posts.post(author, "晴天的新动态")
        val theirs = Robolectric.buildActivity(UserDynamicActivity::class.java, Intent().putExtra("user_id", author)).setup().get()
        waitForHttp()
        Posts.layout(theirs)
        assertTrue(screenText(theirs).contains("Ta的动态"))
        val list = theirs.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(Posts.rowText(list, 0).contains("晴天的新动态"))
        assertTrue(Posts.rowText(list, 1).contains("周末有人一起去爬山吗"))
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Rows in another user's list keep the delete control GONE.
        assertEquals(View.GONE, row.findViewById<View>(R.id.iv_del).visibility)
        Posts.tap(list, 0)
        val started = shadowOf(theirs).nextStartedActivity
        assertEquals(DynamicDetailActivity::class.java.name, started.component!!.className)
        // The detail screen receives the post's id as an Int extra named id.
        assertEquals(Posts.stored("晴天的新动态")!!.id, started.getIntExtra("id", 0))
        // A pull up without the backend leaves the page to ask for again.
        offline { theirs.srl.autoLoadMore() }
        // The page counter stays at 1 after the failed pull-up.
        assertEquals(1, theirs.page)
    }
}
