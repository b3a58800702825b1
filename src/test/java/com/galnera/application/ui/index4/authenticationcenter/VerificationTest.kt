/*
 * Walks the verification screens against the test backend: the centre's per-state buttons, the
 * real-name form, the real-person face check, and the school and work proof uploads with their
 * review. Screens start through this class's start(), which keeps the ActivityController so the
 * centre can be paused and resumed after a form changes the user's record. settle() follows each
 * start and submit: it answers pending requests, runs a second of main-looper time and lays the
 * window out. follow() taps a button and starts the intent it produced. Backend state is read from
 * the signIn map or the wallet routes after each step.
 */
package com.galnera.application.ui.index4.authenticationcenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.WalletRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.authenticationcenter.realname.RealNameActivity
import com.galnera.application.ui.index4.authenticationcenter.realperson.RealPersonActivity
import com.galnera.application.ui.index4.authenticationcenter.result.AuthenticationResultActivity
import com.galnera.application.ui.index4.authenticationcenter.school.RealSchoolActivity
import com.galnera.application.ui.index4.authenticationcenter.work.RealWorkActivity
import com.galnera.application.ui.index4.setting.accountsecurity.mobilebind.MobileBindActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.io.File
import java.time.Duration

/** Verification centre, real name, real person, school, work, review result. */
class VerificationTest : AppTest() {

    /**
     * The controller is returned instead of the activity so that tests can drive pause and resume
     * on it later.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> {
        val controller = Robolectric.buildActivity(type, intent).setup()
        settle(controller.get())
        return controller
    }

    /**
     * The order matters. Requests are answered first, then a second of queued and delayed
     * main-looper work runs, then the window is measured unconstrained and laid out at 1080 x
     * 1920.
     */
    private fun settle(activity: Activity) {
        waitForHttp()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    }

    /**
     * Only VISIBLE counts; both INVISIBLE and GONE give false.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * A tip counts as shown when its text is found anywhere among the window's views.
     */
    private fun popTip(activity: Activity, text: String) = findText(activity.window.decorView, text) != null

    /** Taps [button] and starts the screen it opened, as the system would. */
    private fun <T : Activity> follow(from: Activity, button: Int, type: Class<T>): ActivityController<T> {
        from.findViewById<View>(button).performClick()
        val intent = shadowOf(from).nextStartedActivity
        // The intent's component must name type before the screen is started from it.
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    /** An ID-card number with a valid check character. */
    private fun idCard(first17: String): String {
        // Each of the 17 digits is multiplied by the weight at its position and the products are
        // summed; the sum modulo 11 indexes the check string. For 11010119900307001 the sum is
        // 7+9+5+4+2+9+54+27+35+2 = 154, and 154 % 11 = 0 picks '1'.
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = first17.indices.sumOf { (first17[it] - '0') * weights[it] }
        return first17 + "10X98765432"[sum % 11]
    }

    @Test
    fun centreShowsEachStateAndOpensItsScreens() {
        // idcard_status 1 marks the real name done, and is_career 2 marks the work proof passed.
        // For a man, the school and work rows are shown too.
        signIn("gender" to 1, "idcard_status" to 1, "is_career" to 2)
        val centre = start(AuthenticationCenterActivity::class.java).get()
        assertEquals("认证中心", centre.findViewById<TextView>(R.id.tv_topbar_title).text.toString())
        // Mobile and real name done; real person not; men also see school (not yet) and work (passed).
        assertEquals(listOf(true, false), listOf(shown(centre, R.id.btn_real_mobile_y), shown(centre, R.id.btn_real_mobile_n)))
        assertEquals(listOf(true, false), listOf(shown(centre, R.id.btn_real_name_y), shown(centre, R.id.btn_real_name_n)))
        assertEquals(listOf(false, true), listOf(shown(centre, R.id.btn_real_person_y), shown(centre, R.id.btn_real_person_n)))
        assertTrue(shown(centre, R.id.ll_study) && shown(centre, R.id.ll_work))
        assertEquals("去认证", centre.findViewById<TextView>(R.id.btn_real_school_n).text.toString())
        assertTrue(shown(centre, R.id.btn_real_work_y))

        // Each tap is checked by the class of the next started intent. performClick runs the
        // listener even on a button that is not visible, which is how the hidden mobile button is
        // tapped.
        centre.findViewById<View>(R.id.btn_real_person_n).performClick()
        assertEquals(RealPersonActivity::class.java.name, shadowOf(centre).nextStartedActivity.component!!.className)
        centre.findViewById<View>(R.id.btn_real_school_n).performClick()
        assertEquals(RealSchoolActivity::class.java.name, shadowOf(centre).nextStartedActivity.component!!.className)
        centre.findViewById<View>(R.id.btn_real_mobile_n).performClick()
        assertEquals(MobileBindActivity::class.java.name, shadowOf(centre).nextStartedActivity.component!!.className)
    }

    @Test
    fun womenSeeNoSchoolOrWorkRows() {
        signIn("gender" to 0)
        val centre = start(AuthenticationCenterActivity::class.java).get()
        // With gender 0 neither row is shown, and the new user has neither a real name nor a real
        // person check.
        assertEquals(false, shown(centre, R.id.ll_study) || shown(centre, R.id.ll_work))
        assertTrue(shown(centre, R.id.btn_real_name_n) && shown(centre, R.id.btn_real_person_n))
    }

    @Test
    fun realNameRefusesAnEmptyFieldAndVerifiesAGoodOne() {
        val user = signIn("gender" to 0)
        val controller = start(AuthenticationCenterActivity::class.java)
        val centre = controller.get()
        val form = follow(centre, R.id.btn_real_name_n, RealNameActivity::class.java).get()
        val name = form.findViewById<EditText>(R.id.et_name)
        val number = form.findViewById<EditText>(R.id.et_number)

        // The screen's own checks: nothing is sent while a field is empty.
        form.findViewById<View>(R.id.btn_submit).performClick()
        // Each refusal happens in the form itself: the tip appears right after the click, with no
        // settle().
        assertTrue(popTip(form, "请输入真实姓名"))
        name.setText("张三")
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(popTip(form, "请输入身份证号"))
        // The backend's check: a number whose check character is wrong.
        val good = idCard("11010119900307001")
        // The good number's last character is swapped for '0', or for '1' if it already is '0', so
        // only the check character is wrong. Here the good check is '1', so '0' is sent.
        number.setText(good.dropLast(1) + if (good.last() == '0') "1" else "0")
        form.findViewById<View>(R.id.btn_submit).performClick()
        settle(form)
        assertTrue(popTip(form, "身份证号码格式不正确"))
        // idcard_status stays 0 after the backend refuses the number.
        assertEquals(0, user["idcard_status"])

        number.setText(good)
        form.findViewById<View>(R.id.btn_submit).performClick()
        settle(form)
        // On success the form shows the tip and finishes. The user record then holds status 1 plus
        // the name and number as typed.
        assertTrue(popTip(form, "实名认证成功"))
        assertTrue(form.isFinishing)
        assertEquals(listOf(1, "张三", good), listOf(user["idcard_status"], user["truename"], user["idcard"]))

        // Back in the centre the real name shows verified; the form opens locked with the stored record.
        controller.pause().resume()
        // The centre is paused and resumed as it is when coming back from the form, and the check
        // expects it to show the new status.
        settle(centre)
        assertTrue(shown(centre, R.id.btn_real_name_y))
        // A fresh form loads the stored record and opens read-only. The title changes, the fields
        // hold the saved values, submit is hidden and the name field is disabled.
        val again = start(RealNameActivity::class.java).get()
        assertEquals("您已完成实名认证", again.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("张三", good), listOf(again.findViewById<EditText>(R.id.et_name).text.toString(),
            again.findViewById<EditText>(R.id.et_number).text.toString()))
        assertEquals(false, shown(again, R.id.btn_submit) || again.findViewById<View>(R.id.et_name).isEnabled)
    }

    @Test
    fun realPersonNeedsRealNameAndTheFaceCheckDoesNotVerify() {
        val user = signIn("gender" to 0)
        // Opens the screen, taps submit, checks the requirements dialog and confirms it. It then
        // settles so that the face-check order request is answered.
        fun startFaceCheck(): RealPersonActivity {
            val screen = start(RealPersonActivity::class.java).get()
            screen.findViewById<View>(R.id.btn_submit).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertNotNull(findText(dialog.window!!.decorView, "认证要求"))
            findText(dialog.window!!.decorView, "确定")!!.performClick()
            settle(screen)
            return screen
        }
        // Without a real name the backend hands out no face-check order.
        val first = startFaceCheck()
        // Without a real name, the backend refuses with 请先完成实名认证 and records no face order.
        assertTrue(popTip(first, "请先完成实名认证"))
        assertTrue(WalletRoutes.wallet(backend.state).faceOrders.isEmpty())

        // Setting idcard_status in the user map lets the next attempt pass the real-name check
        // without going through the form.
        user["idcard_status"] = 1
        val screen = startFaceCheck()
        assertEquals(1, WalletRoutes.wallet(backend.state).faceOrders.size)
        // The face-verification service is not available here: the check ends without verifying.
        assertTrue(screenText(ShadowToast.getLatestToast().view!!).single().startsWith("登录刷脸sdk失败！"))
        // After the toast's failure text, real_status stays 0 and the screen stays open.
        assertEquals(0, user["real_status"])
        assertEquals(false, screen.isFinishing)
    }

    /** Picks [file] in the gallery the screen opens from its 选择照片 row. */
    private fun pickPhoto(screen: Activity, file: File) {
        // Two seconds of main-looper time run before the tap, so timed work queued since the
        // screen started has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        screen.findViewById<View>(R.id.ll_select).performClick()
        // The gallery is requested for a result under PictureConfig.CHOOSE_REQUEST. The reply is
        // RESULT_OK with a one-item selection built from the file path and typed image/jpeg.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PictureConfig.CHOOSE_REQUEST, request.requestCode)
        val picked = arrayListOf(LocalMedia.generateLocalMedia(screen, file.path).apply { mimeType = "image/jpeg" })
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked))
        settle(screen)
    }

    private fun photo(activity: Activity, name: String): File = File(activity.cacheDir, name).apply {
        // A 40 x 30 ARGB bitmap compressed as JPEG at quality 90 gives a real image file in the
        // cache directory. Its bytes are later compared with what the backend serves.
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun schoolProofIsUploadedAndGoesToReview() {
        val user = signIn("gender" to 1)
        val screen = start(RealSchoolActivity::class.java).get()
        // The name is checked before the proof: 请输入学校名称 with no name, then 请上传资料 with no photo.
        // is_school stays unset through both.
        screen.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(popTip(screen, "请输入学校名称"))
        screen.findViewById<EditText>(R.id.et_name).setText("山东大学")
        screen.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(popTip(screen, "请上传资料"))
        assertEquals(null, user["is_school"])

        val file = photo(screen, "diploma.jpg")
        pickPhoto(screen, file)
        screen.findViewById<View>(R.id.btn_submit).performClick()
        settle(screen)
        assertTrue(screen.isFinishing)
        // After the upload and submit, the screen finishes and is_school becomes 1 with the typed
        // name.
        assertEquals(listOf(1, "山东大学"), listOf(user["is_school"], user["schoolname"]))
        // The proof is the uploaded photo, served where the school record points.
        val url = user["schoolurl"] as String
        // The URL must lie under the backend's cos path and end with the picked file's name.
        // Fetching it must return the file's exact bytes.
        assertTrue(url, url.startsWith(backend.url() + "cos/") && url.endsWith("/diploma.jpg"))
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertTrue(file.readBytes().contentEquals(it.body()!!.bytes()))
        }
    }

    @Test
    fun workProofReviewShowsOnTheResultScreen() {
        val user = signIn("gender" to 1)
        val controller = start(AuthenticationCenterActivity::class.java)
        val centre = controller.get()
        val form = follow(centre, R.id.btn_real_work_n, RealWorkActivity::class.java).get()
        form.findViewById<EditText>(R.id.et_name).setText("软件工程师")
        pickPhoto(form, photo(form, "badge.jpg"))
        form.findViewById<View>(R.id.btn_submit).performClick()
        settle(form)
        // is_career 1 with the typed career means the proof is in review.
        assertEquals(listOf(1, "软件工程师"), listOf(user["is_career"], user["career"]))

        // In review: the centre says so and its button opens the result screen.
        controller.pause().resume()
        settle(centre)
        // During review the centre's button reads 审核中 and opens the result screen, which says the
        // same.
        assertEquals("审核中", centre.findViewById<TextView>(R.id.btn_real_work_n).text.toString())
        var result = follow(centre, R.id.btn_real_work_n, AuthenticationResultActivity::class.java).get()
        assertEquals("审核中", result.findViewById<TextView>(R.id.tv_result).text.toString())

        // The operator fails it with a reason: the result screen shows it and offers to verify again.
        review(user, 2, 3, "照片不清晰")
        // Type 2 with status 3 fails the work proof with the given reason. After another pause and
        // resume, the centre reads 未通过.
        controller.pause().resume()
        settle(centre)
        assertEquals("未通过", centre.findViewById<TextView>(R.id.btn_real_work_n).text.toString())
        result = follow(centre, R.id.btn_real_work_n, AuthenticationResultActivity::class.java).get()
        assertEquals("很遗憾，您未已通过认证", result.findViewById<TextView>(R.id.tv_result).text.toString())
        assertEquals("照片不清晰", result.findViewById<TextView>(R.id.tv_result_reason).text.toString())
        assertTrue(shown(result, R.id.ll_result_reason))
        // The result screen's submit opens the work form again, and the result screen finishes
        // itself.
        follow(result, R.id.btn_submit, RealWorkActivity::class.java)
        assertTrue(result.isFinishing)
    }

    private fun review(user: Map<String, Any?>, type: Int, status: Int, desc: String) {
        // The review is posted without a user token, and user_id names whose proof is reviewed.
        backendPost("admin/verify/review", null, "user_id" to user["id"], "type" to type, "status" to status, "desc" to desc)
    }
}
