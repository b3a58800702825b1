/*
 * Covers three screens: the short-video feed, the user's own video list with its player and
 * delete, and the publish screen. Each is started in a bare host activity or directly through
 * Robolectric. Videos go into the backend through Posts.video with an age in minutes, and that age
 * sets the newest-first order the feed and list show. Publishing answers the picker through
 * Posts.answerPicker, then checks what the backend stored for the upload.
 */
package com.galnera.application.ui.index2

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index1.Posts
import com.galnera.application.ui.index2.myvideo.MyVideoActivity
import com.galnera.application.ui.index2.myvideo.ShortVideoActivity
import com.galnera.application.ui.index2.publish.VideoPublishActivity
import com.galnera.application.ui.index2.shortvideo.ShortVideoFragment
import com.tencent.mmkv.MMKV
import backend.ProfileRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

/** The short videos (no tab hosts them: the screens are started directly). */
class ShortVideoTest : AppTest() {

    @Test
    fun feedShowsTheNewestVideoFirstAndFollowsItsAuthor() {
        val me = signIn("gender" to 1)
        Posts.video(Posts.userId("小雨"), "old", minutesAgo = 60)
        Posts.video(Posts.userId("可可"), "new", minutesAgo = 1)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The feed fragment is created with no arguments.
        val feed = ShortVideoFragment.newInstance(null)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        waitForHttp()
        Posts.layout(host)
        val pages = host.findViewById<RecyclerView>(R.id.recy)
        assertEquals(2, pages.adapter!!.itemCount)
        // Of the two videos, 可可's, 1 minute old, comes before 小雨's, 60 minutes old. Its page shows
        // the author as @可可 with a 关注 button.
        assertTrue(Posts.rowText(pages, 0).containsAll(listOf("@可可", "关注")))

        Posts.tap(pages, 0, R.id.ll_follow)
        waitForHttp()
        Posts.layout(host)
        assertTrue(ProfileRoutes.follows(backend.state, me["id"] as String, Posts.userId("可可")))
        // tv_follow is looked up in com.yanyue.kejicompany.R, not in the app's own R.
        assertEquals("已关注", pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_follow).text.toString())
        // Pulled down again, the feed still shows the author as followed.
        feed.refreshData()
        waitForHttp()
        Posts.layout(host)
        // After the reload, the followed state still holds, not only on the row that changed after
        // the tap.
        assertEquals("已关注", pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_follow).text.toString())
    }

    @Test
    fun myVideosOpenTheirPlayerAndOneIsDeletedAfterConfirming() {
        val me = signIn("gender" to 1)
        val id = me["id"] as String
        val first = Posts.video(id, "first", minutesAgo = 30)
        Posts.video(id, "second", minutesAgo = 5)
        Posts.video(Posts.userId("大海"), "not_mine")
        val mine = Robolectric.buildActivity(MyVideoActivity::class.java).setup().get()
        waitForHttp()
        Posts.layout(mine)
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        // 大海's video is left out, so only the user's own two appear.
        assertEquals(2, list.adapter!!.itemCount)

        // A video opens the player at its place in my list.
        Posts.tap(list, 1)
        val started = shadowOf(mine).nextStartedActivity
        assertEquals(ShortVideoActivity::class.java.name, started.component!!.className)
        // Index 1 is the tapped row. Rows run newest first, so that row is "first", which is 30
        // minutes old.
        assertEquals(1, started.getIntExtra("index", -1))
        // The video list reaches the player through MMKV under user_short_video, which must
        // contain first.mp4.
        assertTrue(MMKV.defaultMMKV().decodeString("user_short_video", "")!!.contains("first.mp4"))
        val player = Robolectric.buildActivity(ShortVideoActivity::class.java, started).setup().get()
        waitForHttp()
        assertEquals(2, player.findViewById<RecyclerView>(R.id.recy).adapter!!.itemCount)
        // Reaching the end without the backend leaves the page to ask for again.
        val page = player.page
        offline { player.loadData() }
        assertEquals(page, player.page)

        // The newest is deleted.
        Posts.tap(list, 0, R.id.iv_del)
        // Row 0 is "second", 5 minutes old. Its delete icon opens the confirm dialog.
        val confirm = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(screenText(confirm).contains("确定要删除这条视频秀吗？"))
        findText(confirm, "确定")!!.performClick()
        waitForHttp()
        Posts.layout(mine)
        // With "second" deleted, what is left is "first" and the third video created, not_mine,
        // whose id is 3.
        assertEquals(listOf(first.id, 3), Posts.videos().map { it.id })
        assertEquals(1, list.adapter!!.itemCount)
    }

    private fun openPublish(): VideoPublishActivity {
        val activity = Robolectric.buildActivity(VideoPublishActivity::class.java).setup().get()
        Posts.layout(activity)
        return activity
    }

    @Test
    fun aVideoIsPublishedWithACoverTakenFromIt() {
        val me = signIn("gender" to 1)
        val activity = openPublish()
        activity.findViewById<View>(R.id.iv_video).performClick()
        // A 50,000-byte clip.mp4 of type video/mp4 is handed to the picker that the tap opened.
        Posts.answerPicker(activity, listOf(Posts.media(activity, "clip.mp4", "video/mp4", 50_000)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_del).visibility)
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        // A second round of waiting lets a request started from another request's reply finish
        // too.
        waitForHttp()
        assertNotNull(findText(activity.window.decorView, "发布成功"))
        Posts.idle(700)
        // After 发布成功, the screen closes within 700 ms of looper time.
        assertTrue(activity.isFinishing)

        val video = Posts.videos().single()
        assertEquals(me["id"], video.userId)
        assertTrue(video.url, video.url.endsWith("/uploads/Video/clip.mp4"))
        assertTrue(video.cover, video.cover.endsWith("cover_clip.jpg"))
        // The cover's file name is cover_ plus the clip's base name with .jpg. The stored size is
        // 720 by 1280.
        assertEquals(720 to 1280, video.width to video.height)
    }

    @Test
    fun publishingWithoutAVideoIsRefused() {
        signIn("gender" to 1)
        val activity = openPublish()
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        // ToastUtils shows its text in the toast's own view.
        assertEquals(listOf("请选择或拍摄视频上传"), screenText(ShadowToast.getLatestToast().view!!))
        // When no video was chosen, nothing is stored.
        assertTrue(Posts.videos().isEmpty())
    }
}
