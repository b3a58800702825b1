/*
 * Publishes posts through PublishActivity against the test backend and checks what is stored and
 * where it appears. open() starts the screen and lays it out. pick() goes through the grid's add
 * cell, the kind dialog and the media picker, after which the submit button uploads the media and
 * sends the post. The first test follows the new post into three other lists, each checked with
 * assertFirstIsThePost. The other tests cover a video, a refused empty post and the real-person
 * mark, which depends on the real_status given at sign-in.
 */
package com.galnera.application.ui.index1.publish

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index1.Posts
import com.galnera.application.ui.index1.hot.hottopic.detail.TopicDetailActivity
import com.galnera.application.ui.index1.latest.LatestFragment
import com.galnera.application.ui.index4.mydynamic.MyDynamicActivity
import com.galnera.application.ui.main.MainActivity
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import java.io.File

/** Publishing a post from the 动态 tab's button. */
class PublishTest : AppTest() {

    private fun open(): PublishActivity {
        val activity = Robolectric.buildActivity(PublishActivity::class.java).setup().get()
        waitForHttp()
        Posts.layout(activity)
        return activity
    }

    /** Taps the grid's add cell, chooses [kind] (图片 or 视频) and picks [media]. */
    private fun pick(activity: PublishActivity, kind: String, media: List<LocalMedia>) {
        // While nothing is picked, the add cell sits at adapter position 0. The idle lets the
        // click open the kind dialog, which is then found as the latest dialog.
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Posts.idle(0)
        findText(ShadowDialog.getLatestDialog().window!!.decorView, kind)!!.performClick()
        Posts.answerPicker(activity, media)
    }

    @Test
    fun postWithTwoPicturesAndATopicIsPublishedAndListed() {
        signIn("gender" to 1)
        val activity = open()
        activity.findViewById<EditText>(R.id.et_content).setText("周末的两张照片")
        // Each file's size argument is 4000 plus the length of its name, which gives 4008 for both
        // names here.
        pick(activity, "图片", listOf("lake.jpg", "hill.jpg").map { Posts.media(activity, it, "image/jpeg", 4000 + it.length) })
        // After the idle and layout, the topic rows are in the activity's window. The chosen topic
        // then shows on btn_topic with a leading #.
        activity.findViewById<View>(R.id.ll_add_topic).performClick()
        Posts.idle(500)
        Posts.layout(activity)
        Posts.tapRow(activity.window.decorView, "美食打卡")
        assertEquals("#美食打卡", activity.findViewById<TextView>(R.id.btn_topic).text.toString())

        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        assertNotNull("the server's message is shown", findText(activity.window.decorView, "发布成功"))
        // The idle after the success tip gives the screen time to finish before isFinishing is
        // checked.
        Posts.idle(700)
        assertTrue(activity.isFinishing)

        // Stored with both pictures uploaded, in order, under the chosen topic.
        val post = Posts.stored("周末的两张照片")!!
        // 美食打卡 is stored as topic 3 and a picture post as type "1". The images field holds the
        // uploaded URLs joined by commas, in the order they were picked.
        assertEquals(3, post.topicId)
        assertEquals("1", post.type)
        val urls = post.images.split(",")
        assertEquals(2, urls.size)
        // Each URL is fetched from the backend and must return exactly the bytes of the same-named
        // file in the cache directory. This proves both the content and the order of the uploads.
        listOf("lake.jpg", "hill.jpg").forEachIndexed { i, name ->
            val served = OkHttpClient().newCall(Request.Builder().url(urls[i]).build()).execute().use { it.body()!!.bytes() }
            assertArrayEquals(File(activity.cacheDir, name).readBytes(), served)
        }

        // First in 最新, in the topic's list and in 我的动态, with its two pictures.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        waitForHttp()
        Posts.layout(main)
        // MainActivity was started with index 1. The 最新 sub-tab is tapped, then given its
        // requests, an idle and a layout before its list is read.
        findText(main.window.decorView, "最新")!!.performClick()
        waitForHttp()
        Posts.idle(1000)
        Posts.layout(main)
        val latest = Posts.fragment<LatestFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertFirstIsThePost(latest)

        // Topic 3's detail and 我的动态 must also show the new post first.
        val topic = Robolectric.buildActivity(TopicDetailActivity::class.java, Intent().putExtra("id", 3)).setup().get()
        waitForHttp()
        Posts.layout(topic)
        assertFirstIsThePost(topic.findViewById(R.id.recyclerView))

        val mine = Robolectric.buildActivity(MyDynamicActivity::class.java).setup().get()
        waitForHttp()
        Posts.layout(mine)
        assertFirstIsThePost(mine.findViewById(R.id.recyclerView))
    }

    /**
     * Row 0 must show the text and the topic. Its nested picture grid must be visible with one
     * cell per uploaded picture, 2 here.
     */
    private fun assertFirstIsThePost(list: RecyclerView) {
        val row = Posts.rowText(list, 0)
        assertTrue(row.toString(), row.containsAll(listOf("周末的两张照片", "#美食打卡")))
        val pictures = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_pics)
        assertEquals(View.VISIBLE, pictures.visibility)
        assertEquals(2, pictures.adapter!!.itemCount)
    }

    @Test
    fun aPickedVideoIsPublishedAsAVideoPost() {
        signIn("gender" to 1)
        val activity = open()
        activity.findViewById<EditText>(R.id.et_content).setText("一段小视频")
        // A picked video makes a type "2" post, and its images field ends with the video's upload
        // path instead of holding picture URLs.
        pick(activity, "视频", listOf(Posts.media(activity, "walk.mp4", "video/mp4", 30_000)))
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        val post = Posts.stored("一段小视频")!!
        assertEquals("2", post.type)
        assertTrue(post.images, post.images.endsWith("/uploads/Video/walk.mp4"))
    }

    @Test
    fun noTextAndNoPictureIsRefusedBeforeAnyRequest() {
        signIn("gender" to 1)
        val activity = open()
        // The post count is taken before the tap so the check can show that nothing reached the
        // backend. The screen stays open with the 请输入动态内容 tip.
        val before = Posts.all().size
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        assertNotNull(findText(activity.window.decorView, "请输入动态内容"))
        assertEquals(before, Posts.all().size)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun realPersonMarkNeedsAVerifiedUser() {
        // With real_status 0, the tap only shows the tip and the unmarked view stays visible.
        signIn("gender" to 1, "real_status" to 0)
        val activity = open()
        activity.findViewById<View>(R.id.ll_real_person_n).performClick()
        Posts.idle(0)
        assertNotNull(findText(activity.window.decorView, "完成真人认证后才能标记真人"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_real_person_n).visibility)

        // Signing in again with real_status 1 and opening a fresh screen lets the same tap switch
        // to ll_real_person_y. A text-only post publishes, and it is stored with real set.
        signIn("gender" to 1, "real_status" to 1)
        val verified = open()
        verified.findViewById<View>(R.id.ll_real_person_n).performClick()
        assertEquals(View.VISIBLE, verified.findViewById<View>(R.id.ll_real_person_y).visibility)
        verified.findViewById<EditText>(R.id.et_content).setText("本人真实照片")
        verified.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        assertTrue(Posts.stored("本人真实照片")!!.real)
    }
}
