/*
 * Exercises the 动态 tab of MainActivity (started at index 1) and the topic and post screens it
 * leads to. The posts, likes and topics are held in the backend's state and reached through Posts.
 * Each test arranges data first, then starts the screen, waits for its HTTP calls and lays it out,
 * so RecyclerView rows exist before they are read. Most tests end by running a pull-up offline and
 * checking that the page counter of the fragment or activity is still 1.
 */
package com.galnera.application.ui.index1

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galnera.application.R
import com.galnera.application.ui.index1.dynamic.DynamicDetailActivity
import com.galnera.application.ui.index1.hot.HotFragment
import com.galnera.application.ui.index1.hot.hottopic.TopicActivity
import com.galnera.application.ui.index1.hot.hottopic.detail.TopicDetailActivity
import com.galnera.application.ui.index1.latest.LatestFragment
import com.galnera.application.ui.main.MainActivity
import com.galnera.mylibrary.webview.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** The 动态 tab's hot and latest feeds, the topics and liking a post. */
class PostsFeedTest : AppTest() {

    private fun openTab(): MainActivity {
        // The index extra selects the 动态 tab. Posts.layout runs after the requests so the banner,
        // topics and feed rows are measured and bound.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        waitForHttp()
        Posts.layout(main)
        return main
    }

    private fun latestList(main: MainActivity): RecyclerView {
        findText(main.window.decorView, "最新")!!.performClick()
        waitForHttp()
        // Tapping 最新 brings in the latest fragment. One second of idle lets the pager settle
        // before it is laid out again.
        Posts.idle(1000)
        Posts.layout(main)
        return Posts.fragment<LatestFragment>(main).requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun hotFeedShowsBannerHotTopicsAndTheMostLikedPostFirst() {
        signIn("gender" to 1)
        // The oldest demo post gets two likes: the hot feed ranks it first.
        Posts.stored("今天天气真好，出门走走")!!.likes.apply { put(Posts.userId("晴天"), 1L); put(Posts.userId("可可"), 2L) }
        val main = openTab()
        val hot = Posts.fragment<HotFragment>(main).requireView()

        @Suppress("UNCHECKED_CAST")
        val banner = hot.findViewById<Banner<String, *>>(R.id.banner)
        // realCount counts only the banner's own images, not the extra pages a looping banner
        // adds. This banner has two.
        assertEquals(2, banner.realCount)
        assertEquals(backend.url() + "static/banner/banner_activity.png", banner.adapter.getData(0))

        val topics = hot.findViewById<RecyclerView>(R.id.rvTopic)
        assertEquals(4, topics.adapter!!.itemCount)
        // Row 0 of the hot topics shows the topic name and a count of one post.
        assertEquals(listOf("晒晒今天的心情", "1条动态"), Posts.rowText(topics, 0))

        val feed = hot.findViewById<RecyclerView>(R.id.recyclerView)
        val first = Posts.rowText(feed, 0)
        assertTrue(first.toString(), first.containsAll(listOf("小雨", "今天天气真好，出门走走", "#晒晒今天的心情", "2")))

        // A banner slide opens its page (the one shown, as the banner turns by itself).
        banner.stop()
        // The shown slide's key is the image file name without its path and .png. For example,
        // …/banner_activity.png gives banner_activity, and the opened page must then carry backend
        // URL + h5/page?key=banner_activity.
        val shown = banner.adapter.getData(banner.adapter.getRealPosition(banner.currentItem)).toString().substringAfterLast("/").removeSuffix(".png")
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child. The holder at
        // currentItem is therefore the slide on screen.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The extra's key is not fixed here, so any extra equal to the expected URL passes.
        assertTrue(web.extras.toString(), web.extras!!.keySet().any { web.extras!!.get(it) == backend.url() + "h5/page?key=$shown" })
        // A pull up without the backend leaves the page to ask for again.
        offline { hot.findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore() }
        assertEquals(1, Posts.fragment<HotFragment>(main).page)
    }

    @Test
    fun allTopicsListOpensATopic() {
        signIn("gender" to 1)
        val main = openTab()
        findText(main.window.decorView, "全部话题")!!.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(TopicActivity::class.java.name, started.component!!.className)

        // The intent main started is reused to build TopicActivity, so the screen gets the same
        // extras.
        val topics = Robolectric.buildActivity(TopicActivity::class.java, started).setup().get()
        // The page loads through the refresh layout's automatic refresh.
        Posts.layout(topics)
        Posts.idle(1000)
        waitForHttp()
        // This second layout binds the rows that arrived after the idle and waitForHttp.
        Posts.layout(topics)
        val list = topics.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(4, list.adapter!!.itemCount)
        Posts.tapRow(topics.window.decorView, "周末去哪儿")
        val detail = shadowOf(topics).nextStartedActivity
        assertEquals(TopicDetailActivity::class.java.name, detail.component!!.className)
        // 周末去哪儿 is topic 2, the same id the next test posts into.
        assertEquals(2, detail.getIntExtra("id", 0))
        // A pull up without the backend leaves the page to ask for again.
        offline { topics.srl.autoLoadMore() }
        assertEquals(1, topics.page)
    }

    @Test
    fun topicPageShowsItsNoticeAndOnlyItsPostsNewestFirst() {
        signIn("gender" to 1)
        // The new post joins the topic's existing post 周末有人一起去爬山吗. That gives the 2条动态 count and
        // the newest-first order checked below.
        Posts.post(Posts.userId("大海"), "山顶的日出", topicId = 2)
        val topic = Robolectric.buildActivity(TopicDetailActivity::class.java, Intent().putExtra("id", 2)).setup().get()
        waitForHttp()
        Posts.layout(topic)
        assertEquals("周末去哪儿", topic.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("2条动态", topic.findViewById<TextView>(R.id.tv_number).text.toString())
        assertEquals("分享你的周末去处", topic.findViewById<TextView>(R.id.tv_gonggao).text.toString())
        assertEquals(View.VISIBLE, topic.findViewById<View>(R.id.iv_hot).visibility)
        val list = topic.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(Posts.rowText(list, 0).contains("山顶的日出"))
        assertTrue(Posts.rowText(list, 1).contains("周末有人一起去爬山吗"))
        // A pull up without the backend leaves the page to ask for again.
        offline { topic.findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore() }
        assertEquals(1, topic.page)
    }

    @Test
    fun aTopicPageWithoutATopicCloses() {
        // With no id extra, the screen shows 无效的话题 and finishes itself within 100 ms of looper
        // time.
        val topic = Robolectric.buildActivity(TopicDetailActivity::class.java, Intent()).setup().get()
        Posts.idle(100)
        assertNotNull(findText(topic.window.decorView, "无效的话题"))
        assertTrue(topic.isFinishing)
    }

    @Test
    fun likingAPostRaisesItsCountAndListsTheLikerOnItsPage() {
        val me = signIn("gender" to 1, "nickname" to "点赞的人")
        val post = Posts.post(Posts.userId("星辰"), "晚饭做了红烧肉")
        val main = openTab()
        val latest = latestList(main)
        assertTrue(Posts.rowText(latest, 0).contains("晚饭做了红烧肉"))
        val likedIcon = latest.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.iv_like)
        Posts.tap(latest, 0, R.id.ll_like)
        waitForHttp()
        Posts.layout(main)
        // The backend holds exactly one like, keyed by the signed-in user's id.
        assertEquals(listOf(me["id"]), post.likes.keys.toList())
        val row = latest.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("1", row.findViewById<TextView>(R.id.tv_like).text.toString())
        // The icon must now be the dong_pic9 drawable. Robolectric records which resource a
        // drawable was created from, and that is what is compared.
        assertEquals(R.mipmap.dong_pic9, shadowOf(row.findViewById<ImageView>(R.id.iv_like).drawable).createdFromResId)

        // The post's page counts the like and lists who liked it.
        Posts.tap(latest, 0)
        val started = shadowOf(main).nextStartedActivity
        // The post's id travels to its page in the id extra.
        assertEquals(post.id, started.getIntExtra("id", 0))
        val detail = Robolectric.buildActivity(DynamicDetailActivity::class.java, started).setup().get()
        waitForHttp()
        Posts.layout(detail)
        waitForHttp()
        // Waiting and laying out a second time gives requests started by the first layout time to
        // finish and bind.
        Posts.layout(detail)
        val shown = screenText(detail)
        assertTrue(shown.toString(), shown.containsAll(listOf("晚饭做了红烧肉", "点赞 1", "点赞的人")))
        // A pull up without the backend leaves the page to ask for again.
        val feed = Posts.fragment<LatestFragment>(main)
        offline { feed.requireView().findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore() }
        assertEquals(1, feed.page)
    }
}
