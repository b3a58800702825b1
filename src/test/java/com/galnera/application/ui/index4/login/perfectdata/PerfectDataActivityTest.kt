/*
 * Exercises the profile-completion screen for a signed-in user whose gender is set to -1 before
 * the screen starts. The full test picks an avatar through the photo dialog and the picture
 * selector's result, then fills nickname, gender, birthday and city through their pickers and
 * submits. It checks the backend user record, the uploaded object and that the main screen starts.
 * The other tests check the birthday wheel's last year and that skipping stores only the gender.
 * The helpers click a view, or a view inside a dialog fragment found by tag, then wait for
 * requests.
 */
package com.galnera.application.ui.index4.login.perfectdata

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.galnera.application.R
import com.galnera.application.ui.main.MainActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.io.File
import java.time.Duration
import java.util.Calendar

/** A new user finishes the profile (PerfectDataActivity, opened by the login for gender -1). */
class PerfectDataActivityTest : AppTest() {

    /**
     * Gender -1 is set before the screen is built, the state in which login opens this screen.
     */
    private fun open(): PerfectDataActivity {
        val user = signIn()
        user["gender"] = -1
        val activity = Robolectric.buildActivity(PerfectDataActivity::class.java, Intent()).setup().get()
        waitForHttp()
        return activity
    }

    private fun PerfectDataActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        waitForHttp()
    }

    /**
     * The view is looked up inside the dialog fragment's own view, so the fragment must already be
     * added under [tag]; the !! fails the test otherwise.
     */
    private fun PerfectDataActivity.dialogClick(tag: String, id: Int) {
        supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<View>(id).performClick()
        waitForHttp()
    }

    @Test
    fun filledProfileIsStoredAndOpensTheMainShell() {
        val activity = open()
        // The user open() just signed in is the last in the backend's user map, so its fields show
        // what the screen saved.
        val me = backend.state.users.values.last()

        // Avatar: 相册 in the photo dialog, a picture back from the selector, uploaded to COS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.click(R.id.cl_avatar)
        activity.dialogClick("DialogSelectPhoto", R.id.btn_album)
        val request = shadowOf(activity).nextStartedActivityForResult
        // receiveResult below answers this request's own intent, which is how the picked picture
        // reaches the screen.
        assertEquals(1111, request.requestCode)
        // A 2048-byte file, whose size is checked again in the stored object at the end.
        val file = File(activity.cacheDir, "me.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val picked = LocalMedia.generateLocalMedia(activity, file.path).apply {
            realPath = file.path; mimeType = "image/jpeg"; width = 100; height = 100
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(picked)))
        waitForHttp()

        activity.findViewById<EditText>(R.id.et_nickname).setText("小明")
        // This option gives gender 0, which the record shows after submit.
        activity.click(R.id.ll_gender0_n)
        activity.click(R.id.ll_age)
        // The date picker's confirm is found by its text in the window; with the wheels untouched
        // the birthday becomes 1995-01-01.
        findText(activity.window.decorView, "确定")!!.performClick()
        waitForHttp()
        activity.click(R.id.ll_city)
        // Committing the address dialog without a choice gives 北京市, which is saved as city id 2.
        activity.dialogClick("DialogAddressSelect2", R.id.btn_commit)
        assertEquals("1995-01-01", activity.findViewById<TextView>(R.id.tv_birthday).text.toString())
        assertEquals("北京市", activity.findViewById<TextView>(R.id.tv_city).text.toString())

        activity.click(R.id.btn_submit)
        assertEquals(0, me["gender"])
        assertEquals("小明", me["nickname"])
        assertEquals("1995-01-01", me["birthday"])
        assertEquals("2", me["hometown_cityid"])
        val avatar = me["avatar"] as String
        // The avatar is a URL under the backend's cos/ path, so the picture was uploaded rather
        // than kept as a local path.
        assertTrue(avatar, avatar.startsWith(backend.url() + "cos/"))
        // single() also fails unless exactly one object was stored.
        assertEquals(2048, backend.state.cosObjects.values.single().size)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun birthdayPickerEndsEighteenYearsAgo() {
        val activity = open()
        activity.click(R.id.ll_age)
        var years: WheelView? = null
        // Depth-first search keeps only the first WheelView it meets, which this test treats as
        // the year wheel.
        fun find(v: View) {
            if (v is WheelView && years == null) years = v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(activity.window.decorView)
        val adapter = years!!.adapter
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        // The last item must be the current calendar year minus 18, followed by 年.
        assertEquals("${thisYear - 18}年", adapter.getItem(adapter.itemsCount - 1).toString())
    }

    @Test
    fun skippingSetsTheGenderOnlyAndOpensTheMainShell() {
        val activity = open()
        val me = backend.state.users.values.last()
        activity.findViewById<EditText>(R.id.et_nickname).setText("不会保存")
        // Skipping still saves gender 1 although no gender was chosen, and the typed nickname is
        // dropped.
        activity.click(R.id.tv_right)
        assertEquals(1, me["gender"])
        assertFalse(me["nickname"] == "不会保存")
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
