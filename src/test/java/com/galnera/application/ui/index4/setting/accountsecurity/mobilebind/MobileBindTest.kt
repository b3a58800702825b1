/*
 * Tests mobile binding with an SMS code. The send-code button first requires a number, then asks
 * the backend for a code. The test reads that code from backend.state.smsCodes, keyed by mobile.
 * Submitting sets the number on the signed-in user only when the code matches and no other account
 * holds the number. The button's countdown is driven by idling the main looper for set durations.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.mobilebind

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnera.application.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.time.Duration

/** Binding a mobile number with an SMS code. */
class MobileBindTest : AppTest() {

    private fun open(): MobileBindActivity {
        val activity = Robolectric.buildActivity(MobileBindActivity::class.java).setup().get()
        waitForHttp()
        return activity
    }

    /**
     * The fields are filled and then submitted, after which the test waits for the bind request to
     * finish.
     */
    private fun submit(activity: MobileBindActivity, mobile: String, code: String) {
        activity.findViewById<EditText>(R.id.et_mobile).setText(mobile)
        activity.findViewById<EditText>(R.id.et_code).setText(code)
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
    }

    /**
     * Looks through the whole window for the text, so tips shown as views are found as well as
     * toasts.
     */
    private fun tip(activity: MobileBindActivity, text: String) = findText(activity.window.decorView, text) != null

    @Test
    fun bindsTheNumberWithTheTextedCodeAndRefusesAWrongOne() {
        val user = signIn("gender" to 0, "mobile" to "")
        val activity = open()
        val sendCode = activity.findViewById<TextView>(R.id.tv_code)
        // With the mobile field still empty, the screen only shows the toast "请输入手机号".
        sendCode.performClick()
        waitForHttp()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.et_mobile).setText("13912345678")
        sendCode.performClick()
        waitForHttp()
        // The backend stores the code it sent under the number, so the test can submit the real
        // code.
        val code = backend.state.smsCodes["13912345678"]!!
        // The code button waits out its 60 s before it can send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(false, sendCode.isEnabled)
        // One second into the countdown, the button is disabled and its text ends with "s".
        assertTrue(sendCode.text.toString(), sendCode.text.endsWith("s"))

        // This picks a code that cannot match: "1111" if the real code is "0000", and "0000"
        // otherwise.
        submit(activity, "13912345678", if (code == "0000") "1111" else "0000")
        assertTrue(tip(activity, "验证码不正确"))
        // The user map signIn returned is read after the request, so it reflects the backend's
        // mobile field, which is still empty.
        assertEquals("", user["mobile"])
        assertEquals(false, activity.isFinishing)

        submit(activity, "13912345678", code)
        assertTrue(tip(activity, "绑定成功"))
        assertTrue(activity.isFinishing)
        assertEquals("13912345678", user["mobile"])

        // Sixty more seconds end the countdown. The button is then enabled again and reads
        // "获取验证码".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(listOf(true, "获取验证码"), listOf(sendCode.isEnabled, sendCode.text.toString()))
    }

    @Test
    fun aNumberOfAnotherAccountIsRefused() {
        val user = signIn("gender" to 0, "mobile" to "")
        val activity = open()
        // The test expects this number to be one the backend already holds on another account, so
        // the correct code is still refused.
        activity.findViewById<EditText>(R.id.et_mobile).setText("13900000001")
        activity.findViewById<View>(R.id.tv_code).performClick()
        waitForHttp()
        submit(activity, "13900000001", backend.state.smsCodes["13900000001"]!!)
        assertTrue(tip(activity, "该手机号已绑定其他账号"))
        assertEquals("", user["mobile"])

        // An empty code is refused by the screen before anything is sent.
        submit(activity, "13912345678", "")
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
    }
}
