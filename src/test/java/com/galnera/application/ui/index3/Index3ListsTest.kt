/*
 * Tests the 消息 tab of MainActivity (index 2): its friends and calls lists, search, system notices
 * and announcements. The data comes from users, intimacy, calls and notices put into the backend's
 * state or made through its HTTP routes. messagesTab opens the tab, picks a sub-list by its title
 * and waits for the pager and the requests. rows reads the text of every bound row. Each test then
 * checks order, contents and where a tap leads. The paging tests check that a failed or empty
 * pull-up leaves the page and the item count as they were.
 */
package com.galnera.application.ui.index3

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.MessagesRoutes
import com.galnera.application.R
import com.galnera.application.ui.index3.called.CalledFragment
import com.galnera.application.ui.index3.friend.FriendFragment
import com.galnera.application.ui.index3.message.MessageFragment
import com.galnera.application.ui.index3.notification.NotificationActivity
import com.galnera.application.ui.index3.notify.NotifyActivity
import com.galnera.application.ui.index3.notify.NotifyAdapter
import com.galnera.application.ui.index3.search.SearchActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.main.MainActivity
import com.galnera.mylibrary.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.net.URLEncoder
import testsupport.ScreenAppTest

/** The friends and calls tabs, search, system notices and announcements of 消息. */
@Config(qualifiers = PHONE)
class Index3ListsTest : ScreenAppTest() {

    /**
     * Each new user gets the phone number 136 followed by 30000000 plus the current user count, so
     * every call gets a different number. For example, with 5 users it is 13630000005. Every user
     * made here has gender 0.
     */
    private fun user(nickname: String) = backend.state.newUser("136" + (30000000 + backend.state.users.size))
        .apply { put("nickname", nickname); put("gender", 0) }

    /** 消息 with its list of [tab] shown. */
    private fun messagesTab(tab: String): MainActivity {
        val main = open(MainActivity::class.java, Intent().putExtra("index", 2))
        waitForHttp()
        layout(main)
        findText(main.window.decorView, tab)!!.performClick()
        // The pager scrolls to the page and resumes its fragment once the scroll settles.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitForHttp()
        layout(main)
        return main
    }

    /**
     * Reads every adapter position, so all rows must be bound. A row with no view holder fails on
     * the !!.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        screenText(list.findViewHolderForAdapterPosition(it)!!.itemView)
    }

    @Test
    fun friendsTabListsTheLatestInteractionFirstAndOpensTheProfile() {
        val me = signIn("gender" to 1)
        val a = user("小美")
        val b = user("小红")
        // Intimacy 60 is added from me to 小美, then 5 from 小红 to me. The sleep makes the second one
        // strictly later, so 小红 comes first despite the lower intimacy.
        MessagesRoutes.addIntimacy(backend.state, me["id"] as String, a["id"] as String, 60)
        Thread.sleep(2)
        MessagesRoutes.addIntimacy(backend.state, b["id"] as String, me["id"] as String, 5)
        val main = messagesTab("好友")
        val list = fragment<FriendFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val shown = rows(list)
        assertEquals(listOf("小红", "小美"), shown.map { it[0] })
        // 小美's row shows her intimacy, 60.
        assertTrue(shown[1].contains("60"))

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PersonalCenterActivity::class.java.name, started.component!!.className)
        assertEquals(a["id"], started.getStringExtra("chatId"))
    }

    @Test
    fun callsTabListsMyCallsWithTheirMinutes() {
        val me = signIn("gender" to 1, "gold" to 200)
        val her = user("小美")
        repeat(2) {
            // Two one-minute video-chat charges go to the same user with the same request_id. The
            // calls tab must show them as one row of 2分钟.
            URL(backend.url() + "api/usercenter/videochat_onemin?token=${me["token"]}&to_user_id=${her["id"]}&request_id=1")
                .readText()
        }
        val main = messagesTab("通话")
        val list = fragment<CalledFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val shown = rows(list)
        assertEquals(1, shown.size)
        assertTrue(shown[0].containsAll(listOf("小美", "视频通话 2分钟")))
    }

    @Test
    fun aFailedPullUpOnFriendsOrCallsStopsItsSpinnerAndKeepsThePage() {
        signIn("gender" to 1)
        val main = messagesTab("好友")
        // Both sub-tabs are opened so that both fragments exist before each is pulled offline.
        findText(main.window.decorView, "通话")!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitForHttp()
        for (list in listOf(fragment<FriendFragment>(main), fragment<CalledFragment>(main))) {
            val srl = list.requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.srl)
            offline { srl.autoLoadMore() }
            // RefreshState.None shows the load-more spinner was stopped after the failure.
            assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, srl.state)
            assertEquals(1, list.page)
        }
    }

    @Test
    fun searchByIdOpensTheUsersProfile() {
        signIn("gender" to 1)
        val her = user("小美")
        val search = open(SearchActivity::class.java)
        // The search takes the user's id as its text.
        search.findViewById<EditText>(R.id.et_search_content).setText(her["id"] as String)
        search.findViewById<android.view.View>(R.id.tv_search).performClick()
        waitForHttp()
        val started = shadowOf(search).nextStartedActivity
        assertEquals(PersonalCenterActivity::class.java.name, started.component!!.className)
        assertEquals(her["id"], started.getStringExtra("chatId"))
    }

    @Test
    fun searchForNoOneSaysSoAndStays() {
        signIn("gender" to 1)
        val search = open(SearchActivity::class.java)
        // No user has the id 99999999, so nothing starts and 没有找到该用户 is shown.
        search.findViewById<EditText>(R.id.et_search_content).setText("99999999")
        search.findViewById<android.view.View>(R.id.tv_search).performClick()
        waitForHttp()
        layout(search)
        assertNull(shadowOf(search).nextStartedActivity)
        assertTrue(screenText(search).contains("没有找到该用户"))
    }

    @Test
    fun systemNoticesOpenFromTheirRowAndAreThenRead() {
        val me = signIn("gender" to 1)
        MessagesRoutes.addNotice(backend.state, me["id"] as String, "认证通过", "你的真人认证已通过")
        // A notice to another user must not appear among mine.
        MessagesRoutes.addNotice(backend.state, user("小美")["id"] as String, "提现成功", "给别人的通知")
        val controller = openController(MainActivity::class.java, Intent().putExtra("index", 2))
        val main = controller.get()
        waitForHttp()
        val header = fragment<MessageFragment>(main).requireView()
        // The header row shows its title, the newest notice title and a count of 2: my notice plus
        // the welcome notice.
        assertEquals(listOf("系统通知", "认证通过", "2"), screenText(header.findViewById(com.yanyue.kejicompany.R.id.ll_sys_notify)))

        header.findViewById<android.view.View>(com.yanyue.kejicompany.R.id.ll_sys_notify).performClick()
        val notices = open(NotifyActivity::class.java, shadowOf(main).nextStartedActivity)
        waitForHttp()
        layout(notices)
        val list = notices.findViewById<RecyclerView>(R.id.recyclerView)
        // Column 1 of each row is its title. The list runs newest first, so the welcome notice is
        // last.
        assertEquals(listOf("认证通过", "欢迎加入"), rows(list).map { it[1] })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = shadowOf(notices).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The notice's content and title reach WebViewActivity in the html and title extras.
        assertEquals("你的真人认证已通过", page.getStringExtra("html"))
        assertEquals("认证通过", page.getStringExtra("title"))

        // Pausing and resuming the main screen makes the header load again. After the list was
        // opened, the count is gone.
        controller.pause().resume()
        waitForHttp()
        assertEquals(listOf("系统通知", "认证通过"), screenText(header.findViewById(com.yanyue.kejicompany.R.id.ll_sys_notify)))
    }

    @Test
    fun announcementsOpenFromTheirRow() {
        signIn("gender" to 1)
        // The announcement is made through the admin route, with its content URL-encoded as UTF-8.
        URL(backend.url() + "admin/message/announce?content=" + URLEncoder.encode("春节活动开始啦", "UTF-8")).readText()
        val main = open(MainActivity::class.java, Intent().putExtra("index", 2))
        waitForHttp()
        val header = fragment<MessageFragment>(main).requireView().findViewById<android.view.View>(R.id.ll_gfgg)
        // Like the count of 2 in the header, the list below holds two rows, with the new
        // announcement first.
        assertEquals(listOf("官方公告", "春节活动开始啦", "2"), screenText(header))

        header.performClick()
        val list = open(NotificationActivity::class.java, shadowOf(main).nextStartedActivity)
        waitForHttp()
        layout(list)
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, rows.adapter!!.itemCount)
        assertTrue(screenText(rows.findViewHolderForAdapterPosition(0)!!.itemView).contains("春节活动开始啦"))
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = shadowOf(list).nextStartedActivity
        assertEquals("春节活动开始啦", page.getStringExtra("html"))
        assertEquals("官方公告", page.getStringExtra("title"))
        // A pull up without the backend leaves the page to ask for again.
        offline { list.srl.autoLoadMore() }
        assertEquals(1, list.page)
    }

    @Test
    fun noticesLoadTenAPageAndStopAtTheEnd() {
        val me = signIn("gender" to 1)
        // Ten notices plus the welcome notice make eleven, one more than a page of ten.
        repeat(10) { MessagesRoutes.addNotice(backend.state, me["id"] as String, "通知$it", "内容$it") }
        val notices = open(NotifyActivity::class.java)
        waitForHttp()
        layout(notices)
        val list = notices.findViewById<RecyclerView>(R.id.recyclerView)
        val srl = notices.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.srl)
        assertEquals(10, list.adapter!!.itemCount)
        repeat(2) {
            srl.autoLoadMore()
            // Each pull-up gets a second of looper time before and after its request, so the
            // spinner settles and any new rows are added.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            waitForHttp()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        }
        // The welcome notice is the 11th; the third page is empty and the list stays as it is.
        assertEquals(11, list.adapter!!.itemCount)
        val adapter = list.adapter as NotifyAdapter
        // Newest first: 通知9, the last one added, is at position 0, and the welcome notice is at
        // position 10.
        assertEquals(listOf("通知9", "欢迎加入"), listOf(adapter.getItem(0).title, adapter.getItem(10).title))
    }
}
