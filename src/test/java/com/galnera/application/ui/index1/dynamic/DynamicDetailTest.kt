/*
 * Drives the post detail screen against the test backend. Each test stores or fetches a post,
 * opens the screen for its id through open(), acts on it, and checks both the screen's text and
 * the backend's post record. tab() switches the pager to the likes or gifts list and returns only
 * that page's text. sendGift() goes through the gift dialog, from its button to the submit press.
 * The video test builds the player from the intent the detail screen started, as the system would.
 */
package com.galnera.application.ui.index1.dynamic

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index1.Posts
import com.galnera.application.widget.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest

/** A post's page with its likes and gifts, a gift sent on it, and its video. */
class DynamicDetailTest : AppTest() {

    private fun open(postId: Int): DynamicDetailActivity {
        // The post id travels in the intent's "id" extra. Waiting and laying out twice lets
        // requests that the first layout starts also finish and get laid out before the caller
        // reads the screen.
        val detail = Robolectric.buildActivity(DynamicDetailActivity::class.java, Intent().putExtra("id", postId)).setup().get()
        waitForHttp()
        Posts.layout(detail)
        waitForHttp()
        Posts.layout(detail)
        return detail
    }

    private fun tab(detail: DynamicDetailActivity, title: String): List<String> {
        // The title must match the tab's text exactly, count included, such as "点赞 1". Only the
        // pager's text is returned, so the header's own counters are not mixed into the result.
        findText(detail.window.decorView, title)!!.performClick()
        Posts.idle(500)
        Posts.layout(detail)
        return screenText(detail.findViewById<View>(R.id.view_pager2))
    }

    @Test
    fun detailShowsThePostWithItsLikesAndGiftsTabs() {
        signIn("gender" to 0)
        val post = Posts.stored("周末有人一起去爬山吗")!!
        // One like and one gift are written straight into the stored post before the screen opens.
        // The header reads 礼物 5 from a single entry, so it counts gifts by the entry's second
        // item, not by the number of entries.
        post.likes[Posts.userId("大海")] = System.currentTimeMillis()
        post.gifts.add(arrayOf(Posts.userId("星辰"), 5, System.currentTimeMillis()))
        val detail = open(post.id)
        val shown = screenText(detail)
        assertTrue(shown.toString(), shown.containsAll(listOf("动态详情", "晴天", "周末有人一起去爬山吗", "#周末去哪儿", "点赞 1", "礼物 5")))
        assertTrue(tab(detail, "点赞 1").contains("大海"))
        assertTrue(tab(detail, "礼物 5").containsAll(listOf("星辰", "送出5个礼物")))
    }

    @Test
    fun aSecondLikeOnThePostPageTakesTheLikeBack() {
        signIn("gender" to 0, "nickname" to "来点赞的")
        val post = Posts.stored("下班路上的晚霞")!!
        val detail = open(post.id)
        // The first tap adds the signed-in user's like. The counter shows 1 and the likes tab
        // lists the nickname given at sign-in.
        detail.findViewById<View>(R.id.ll_like).performClick()
        waitForHttp()
        Posts.layout(detail)
        assertEquals("1", detail.findViewById<TextView>(R.id.tv_like).text.toString())
        assertTrue(tab(detail, "点赞 1").contains("来点赞的"))

        // Pressing the same button again removes the like rather than adding a second one. The
        // stored likes map empties and both counters go back to 0.
        detail.findViewById<View>(R.id.ll_like).performClick()
        waitForHttp()
        Posts.layout(detail)
        assertTrue(post.likes.isEmpty())
        assertEquals("0", detail.findViewById<TextView>(R.id.tv_like).text.toString())
        assertTrue(screenText(detail).contains("点赞 0"))
    }

    private fun sendGift(detail: DynamicDetailActivity, name: String) {
        detail.findViewById<View>(R.id.ll_gift).performClick()
        waitForHttp()
        // The gift list opens as the latest dialog. It is laid out on its own window so that its
        // rows can be found by gift name.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        Posts.layout(dialog)
        Posts.tapRow(dialog, name)
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        // The wait, the idle and a second wait let requests that the submit's handling starts
        // later also be answered before the detail is laid out again.
        waitForHttp()
        Posts.idle(500)
        waitForHttp()
        Posts.layout(detail)
    }

    @Test
    fun aGiftOnAPostDebitsGoldAndShowsInItsGiftList() {
        val me = signIn("gender" to 1, "nickname" to "送礼的人", "gold" to 100)
        val post = Posts.stored("新开的面馆味道不错")!!
        val detail = open(post.id)
        sendGift(detail, "爱心")
        // Starting from 100 gold, one 爱心 leaves 90, so that gift costs 10. The post's gift count
        // and tv_gift both move from 0 to 1, and the gifts tab names the sender.
        assertEquals(90, backend.state.users[me["id"]]!!["gold"])
        assertEquals(1, post.giftCount())
        assertEquals("1", detail.findViewById<TextView>(R.id.tv_gift).text.toString())
        assertTrue(tab(detail, "礼物 1").containsAll(listOf("送礼的人", "送出1个礼物")))
    }

    @Test
    fun aGiftBeyondTheBalanceIsRefused() {
        // 3 gold is below the 10 that a 爱心 costs in the previous test. The send is refused with
        // 金币不足, and neither the balance nor the post's gifts change.
        val me = signIn("gender" to 1, "gold" to 3)
        val post = Posts.stored("新开的面馆味道不错")!!
        val detail = open(post.id)
        sendGift(detail, "爱心")
        assertNotNull(findText(detail.window.decorView, "金币不足"))
        assertEquals(3, backend.state.users[me["id"]]!!["gold"])
        assertEquals(0, post.giftCount())
    }

    @Test
    fun aPostVideoOpensThePlayer() {
        signIn("gender" to 1)
        val url = backend.url() + "cos/examplebucket-APPID/uploads/Video/clip.mp4"
        // Type "2" marks a video post, and its images field holds the video URL under the
        // backend's cos path. The screen then shows cl_video and hides the picture grid.
        val post = Posts.post(Posts.userId("可可"), "海边的视频", images = url).apply { type = "2" }
        val detail = open(post.id)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.cl_video).visibility)
        assertEquals(View.GONE, detail.findViewById<RecyclerView>(R.id.rv_pics).visibility)
        detail.findViewById<View>(R.id.cl_video).performClick()
        // Robolectric does not run the started intent, so the player is built from it by hand.
        // This also checks that the intent carries the post text and the video URL the player
        // shows.
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        val player = Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
        waitForHttp()
        assertEquals("海边的视频", player.findViewById<TextView>(R.id.tv_content).text.toString())
        val video = player.findViewById<cn.jzvd.JzvdStd>(R.id.jz_video)
        assertEquals(url, video.jzDataSource.currentUrl.toString())
    }
}
