package com.galnera.application.ui.index1

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.PostsRoutes
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.io.File
import java.time.Duration

/** What the posts area's tests share: seeding posts in the backend and driving lists, pickers and dialogs. */
internal object Posts {

    /** A post by [userId] stored in the backend, [minutesAgo] old. */
    fun post(userId: String, content: String, topicId: Int = 0, images: String = "", minutesAgo: Int = 0): PostsRoutes.Post {
        val data = PostsRoutes.data(AppTest.backend)
        return PostsRoutes.Post().apply {
            // nextPost++ takes the current id and advances the counter, so seeded ids never repeat
            // one another.
            id = data.nextPost++
            this.userId = userId
            this.topicId = topicId
            this.content = content
            this.images = images
            // "0" means text only and "1" means pictures. A video post needs "2", which callers
            // set after this returns.
            type = if (images.isEmpty()) "0" else "1"
            address = ""; longitude = ""; latitude = ""
            // The Long literal makes the product a Long. For example, minutesAgo = 60 gives
            // 3,600,000 ms before now.
            time = System.currentTimeMillis() - minutesAgo * 60_000L
            data.posts.add(this)
        }
    }

    /** A short video by [userId] stored in the backend, [minutesAgo] old. */
    fun video(userId: String, name: String, minutesAgo: Int = 0): PostsRoutes.Video {
        val data = PostsRoutes.data(AppTest.backend)
        return PostsRoutes.Video().apply {
            id = data.nextVideo++
            this.userId = userId
            // Both URLs are on the test backend, so the app can fetch them like uploaded files.
            url = AppTest.backend.url() + "cos/examplebucket-APPID/uploads/Video/$name.mp4"
            cover = AppTest.backend.url() + "cos/examplebucket-APPID/uploads/File/cover_$name.jpg"
            width = 720; height = 1280
            time = System.currentTimeMillis() - minutesAgo * 60_000L
            data.videos.add(this)
        }
    }

    fun videos(): List<PostsRoutes.Video> = PostsRoutes.data(AppTest.backend).videos

    /** The backend's posts. */
    fun all(): List<PostsRoutes.Post> = PostsRoutes.data(AppTest.backend).posts

    /** The backend's post with this text, or null. */
    fun stored(content: String): PostsRoutes.Post? = PostsRoutes.data(AppTest.backend).posts.find { it.content == content }

    /** A demo user's id by nickname. */
    fun userId(nickname: String): String =
        AppTest.backend.state.users.values.first { it["nickname"] == nickname }["id"] as String

    /** Lays the screen out on a tall display, so lists show all their rows. */
    fun layout(activity: Activity) = layout(activity.window.decorView)

    /**
     * Measured exactly at 1080 by 20000 px, so a RecyclerView binds every row and not just one
     * screenful. The pass runs twice with an idle in between, so work posted by the first layout
     * is laid out by the second.
     */
    fun layout(root: View) {
        repeat(2) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 20000)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The texts of a list's row at [position]. */
    fun rowText(list: RecyclerView, position: Int): List<String> =
        AppTest.screenText(list.findViewHolderForAdapterPosition(position)!!.itemView)

    /** Taps the row itself, or its child view [viewId]. */
    fun tap(list: RecyclerView, position: Int, viewId: Int = 0) {
        // The !! fails the test when the row at this position is not bound, so lay the list out
        // first.
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (viewId == 0) row else row.findViewById<View>(viewId)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the list row (a RecyclerView's) that shows [text]. */
    fun tapRow(root: View, text: String) {
        var row: View = AppTest.findText(root, text) ?: throw AssertionError("no row $text")
        // This climbs from the matched text to the RecyclerView's direct child, the row that takes
        // the click. With no RecyclerView above, the cast fails at the window's root.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The started fragment of this type anywhere in the activity. */
    inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T =
        T::class.java.cast(find(activity.supportFragmentManager, T::class.java) ?: throw AssertionError("no ${T::class.simpleName}"))

    /**
     * Searches depth-first through each fragment's child manager, because tabs host fragments
     * inside fragments. Returns the first match in the managers' order, or null.
     */
    fun find(manager: FragmentManager, type: Class<*>): Fragment? {
        for (f in manager.fragments) {
            if (type.isInstance(f)) return f
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** A picked file in the app's cache, as the PictureSelector hands it back. */
    fun media(activity: Activity, name: String, mime: String, size: Int): LocalMedia {
        // The bytes are a pattern, not zeros, so an upload can be compared byte for byte. Byte i
        // is (i * 7) truncated, so index 40 gives 280, stored as 24.
        val file = File(activity.cacheDir, name).apply { writeBytes(ByteArray(size) { (it * 7).toByte() }) }
        return LocalMedia.generateLocalMedia(activity, file.path).apply { mimeType = mime; width = 720; height = 1280 }
    }

    /** Answers the PictureSelector the activity opened last with [picked]. */
    fun answerPicker(activity: Activity, picked: List<LocalMedia>) {
        // Throws when no activity was started for a result. Reading it consumes it, so a second
        // pick needs a new request.
        val request = shadowOf(activity).nextStartedActivityForResult
            ?: throw AssertionError("the picture selector was not opened")
        // The selection goes under PictureConfig.EXTRA_RESULT_SELECTION, the extra the selector's
        // result is read from.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, ArrayList(picked)))
        // A pick can start uploads, so those are awaited too.
        AppTest.waitForHttp()
    }
}
