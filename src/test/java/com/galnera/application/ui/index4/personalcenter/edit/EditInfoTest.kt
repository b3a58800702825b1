/*
 * Covers the edit-profile screen end to end against the test backend. Each test signs in with
 * chosen profile fields, opens EditInfoActivity through `open`, and drives its rows with real
 * touch and click events. Picker rows go through `pick`, which uses `wheels` to find the first
 * visible wheel and `spin` to drag it by whole items. The photo wall is driven through the gallery
 * dialog and a faked selector result. Every test ends by saving and reading the fields the backend
 * stored. The companion helpers are public and shared: EditHobbyTest uses `layout`.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.contrarywind.view.WheelView
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.io.File
import java.time.Duration
import kotlin.random.Random

/** 我的 → 编辑资料: the detail rows' pickers, the address dialog, the photo wall; saved to api/user/profile. */
class EditInfoTest : AppTest() {

    @Test
    fun pickedDetailsAreSavedWhenLeaving() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08")
        val edit = open()
        // The birthday given at sign-in is shown as is before any edit.
        assertEquals("1998-03-08", text(edit, R.id.tv_birthday))

        // 星座: the fifth sign; 身高: the wheel opens on 160cm, eight further on.
        pick(edit, R.id.ll_xing_zuo, 4)
        assertEquals("狮子座", text(edit, R.id.tv_xing_zuo))
        pick(edit, R.id.ll_height, 8)
        assertEquals("168cm", text(edit, R.id.tv_height))
        // 生日: the wheel opens on 1995; three years back.
        pick(edit, R.id.ll_age, -3)
        assertEquals("1992-01-01", text(edit, R.id.tv_birthday))

        // 城市: a province, then a city of the list loaded for it (one whose districts are not listed).
        edit.findViewById<View>(R.id.ll_city).performClick()
        waitForHttp()
        val address = dialogOf(edit, "DialogAddressSelect2")
        // The province list loads after the dialog opens, so the wait above must come first; each
        // spin then triggers a load for the next column.
        spin(address.findViewById(R.id.wv_left), 10)
        waitForHttp()
        spin(address.findViewById(R.id.wv_center), 1)
        waitForHttp()
        findText(address, "确定")!!.performClick()
        waitForHttp()
        // The city name shown must come from the list loaded for the chosen province.
        assertEquals("宁波市", text(edit, R.id.tv_city))

        // Back saves before leaving.
        edit.onBackPressed()
        waitForHttp()
        assertTrue(edit.isFinishing)
        assertEquals("狮子座", user["constellation"])
        assertEquals("168cm", user["height"])
        assertEquals("1992-01-01", user["birthday"])
        assertEquals("宁波市", user["hometown_city"])
        // The city id is stored next to its name as the string "935".
        assertEquals("935", user["hometown_cityid"])
    }

    @Test
    fun aProfileWithoutBirthdayIsSavedWithoutOne() {
        val user = signIn("gender" to 0)
        val edit = open()
        // A profile without a birthday shows an empty row, and saving must not send a birthday
        // either.
        assertEquals("", text(edit, R.id.tv_birthday))
        edit.findViewById<View>(R.id.tv_right).performClick()
        waitForHttp()
        assertTrue(edit.isFinishing)
        // `null` here means the key is absent from the stored user, not an empty string.
        assertEquals(null, user["birthday"])
    }

    @Test
    fun newWallPhotosAreUploadedAndJoinTheKeptOnes() {
        val kept = backend.url() + "cos/examplebucket-APPID/uploads/Picture/kept.jpg"
        val user = signIn("gender" to 0, "birthday" to "1998-03-08",
            "photo_images" to backend.url() + "cos/examplebucket-APPID/uploads/Picture/old.jpg,$kept")
        val edit = open()
        val grid = edit.findViewById<RecyclerView>(R.id.recyclerView)
        // Two URLs in "photo_images" give two photo cells plus the trailing add cell.
        assertEquals(3, grid.adapter!!.itemCount) // two photos and the add cell

        // The first photo is removed, then two are picked from the gallery.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_del).performClick()
        layout(edit.window.decorView)
        // Clears PictureSelector's double-click guard so the gallery launch below is not
        // swallowed.
        freshPictureSelector()
        // After the first photo is deleted the wall holds one photo, so the add cell has moved
        // from position 2 to position 1.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitForHttp()
        findText(dialogOf(edit, "DialogSelectPhoto"), "从相册获取")!!.performClick()
        waitForHttp()
        val request = shadowOf(edit).nextStartedActivityForResult
        // Request code 1001 identifies the gallery pick that the result below must answer.
        assertEquals(1001, request.requestCode)
        // Random contents make each uploaded file unique, so the download check can tell them
        // apart.
        val photos = listOf(Random.nextBytes(2000), Random.nextBytes(3000))
        val picked = ArrayList(photos.mapIndexed { i, bytes ->
            LocalMedia.generateLocalMedia(edit, File(edit.cacheDir, "wall$i.jpg").apply { writeBytes(bytes) }.path)
                .apply { mimeType = "image/jpeg" }
        })
        // Feeds the picked files back as PictureSelector's result list, as the real selector would
        // return them.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked))
        waitForHttp()
        layout(edit.window.decorView)
        // One kept photo, two new ones and the add cell.
        assertEquals(4, grid.adapter!!.itemCount)

        edit.findViewById<View>(R.id.tv_right).performClick()
        waitForHttp()
        assertTrue(edit.isFinishing)
        // The saved list must hold the kept URL first, then one uploaded URL per picked file in
        // pick order.
        val urls = (user["photo_images"] as String).split(",")
        assertEquals(3, urls.size)
        assertEquals(kept, urls[0])
        for (i in 0..1) {
            // Downloads each new URL from the backend and compares it with the bytes written
            // before picking, proving the upload carried the file contents.
            OkHttpClient().newCall(Request.Builder().url(urls[i + 1]).build()).execute().use {
                assertArrayEquals(photos[i], it.body()!!.bytes())
            }
        }
    }

    @Test
    fun aManHasCharacterAndBuildRowsInsteadOfWaistAndChest() {
        val user = signIn("gender" to 1, "birthday" to "1996-07-01")
        val edit = open()
        assertEquals(View.GONE, edit.findViewById<View>(R.id.ll_yao_wei).visibility)
        assertEquals(View.GONE, edit.findViewById<View>(R.id.ll_xiong_xing).visibility)
        pick(edit, R.id.ll_xing_ge, 2)
        pick(edit, R.id.ll_shen_cai, 1)
        pick(edit, R.id.ll_house, 1)
        edit.findViewById<View>(R.id.tv_right).performClick()
        waitForHttp()
        assertEquals("幽默", user["character"])
        assertEquals("匀称", user["stature"])
        // The house answer is stored as the number 1, not as label text.
        assertEquals(1, user["is_house"])
        assertEquals(null, user["waist"])
    }

    @Test
    fun theGalleryOffersOnlyTheWallsFreeSlots() {
        // Four copies of one URL fill four photo cells, so the add cell sits at position 4.
        val photo = backend.url() + "cos/examplebucket-APPID/uploads/Picture/p.jpg"
        signIn("gender" to 0, "birthday" to "1998-03-08", "photo_images" to List(4) { photo }.joinToString(","))
        val edit = open()
        val grid = edit.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(5, grid.adapter!!.itemCount)
        freshPictureSelector()
        grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        waitForHttp()
        findText(dialogOf(edit, "DialogSelectPhoto"), "从相册获取")!!.performClick()
        waitForHttp()
        assertEquals(1001, shadowOf(edit).nextStartedActivityForResult.requestCode)
        // With four photos held, the selector is configured to allow one more pick.
        assertEquals(1, SelectorProviders.getInstance().selectorConfig.maxSelectNum)
    }

    /**
     * Starts the screen with an empty "id" extra, waits for its profile load, then lays it out so
     * rows and grids have sizes for the touch helpers.
     */
    private fun open(): EditInfoActivity {
        val edit = Robolectric.buildActivity(EditInfoActivity::class.java, Intent().putExtra("id", "")).setup().get()
        waitForHttp()
        layout(edit.window.decorView)
        return edit
    }

    private fun text(edit: EditInfoActivity, id: Int) = edit.findViewById<TextView>(id).text.toString()

    /** Opens a picker row, turns its first wheel by [steps] and confirms. */
    private fun pick(edit: EditInfoActivity, row: Int, steps: Int) {
        edit.findViewById<View>(row).performClick()
        waitForHttp()
        layout(edit.window.decorView)
        // Only the first visible wheel in view-tree order is turned; later columns of a
        // multi-wheel picker stay where they opened.
        spin(wheels(edit.window.decorView).first(), steps)
        findText(edit.window.decorView, "确定")!!.performClick()
        waitForHttp()
    }

    companion object {
        /**
         * PictureSelector ignores a pick within 600 ms of the previous one (a static time); a test's clock starts
         * again from zero, so the last test's pick is forgotten here, as a new app start would, and the clock moved
         * past the first 600 ms.
         */
        fun freshPictureSelector() {
            // The field is private and static, so reflection opens it and `setLong(null, …)`
            // writes the class-level value.
            com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime")
                .apply { isAccessible = true }.setLong(null, 0L)
            // Advances the main looper's clock two seconds, running posted work on the way, so the
            // next click lands well after the 600 ms window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }

        /**
         * Exact specs force a full 1080×1920 measure and layout of the tree, so RecyclerViews bind
         * their visible rows and views get real sizes.
         */
        fun layout(root: View) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
        }

        /**
         * Depth-first over the tree, keeping only shown wheels, so wheels of an earlier, dismissed
         * picker do not count; `first()` is the leftmost wheel in child order.
         */
        fun wheels(root: View): List<WheelView> = when {
            root is WheelView && root.isShown -> listOf(root)
            root is ViewGroup -> (0 until root.childCount).flatMap { wheels(root.getChildAt(it)) }
            else -> emptyList()
        }

        /** The shown dialog fragment's window content. */
        fun dialogOf(activity: androidx.fragment.app.FragmentActivity, tag: String): View {
            // Throws if no fragment carries the tag or it is not a DialogFragment; the window is
            // laid out before it is returned so its buttons can be found and clicked.
            val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment
            return fragment.dialog!!.window!!.decorView.also { layout(it) }
        }

        /** Drags a wheel by whole items (positive: further down the list) and lets go slowly, so it rests there. */
        fun spin(wheel: WheelView, steps: Int) {
            // Item height is estimated as 18sp text × 2.2. At density 1.0, 18sp is 18 px, giving
            // round(39.6) = 40 px, so eight steps move the finger 320 px up from the centre.
            val item = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f,
                wheel.resources.displayMetrics) * 2.2f)
            val x = wheel.width / 2f
            val y = wheel.height / 2f
            // Moving the finger up by `steps` items scrolls later entries into the centre; a
            // negative `steps` moves it down.
            val to = y - steps * item
            val t = SystemClock.uptimeMillis()
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            // Two moves to the same point 400 ms apart leave no speed at release, so the wheel
            // settles on the item under the finger instead of flinging.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, to, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, to, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, to, 0))
            // Runs the wheel's settle animation and any posted selection callback before the
            // caller confirms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        }
    }
}
