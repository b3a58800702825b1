/*
 * Tests teenager mode. The entry screen leads to the PIN-set screen, then to a confirm screen that
 * compares both entries. A match turns the mode on and reopens the entry screen. When the mode is
 * on, the entry screen leads to a close screen that accepts only the stored PIN, turns the mode
 * off, and starts SplashActivity. The mode flag and PIN live on MyApplication, which the tests
 * read and preset directly.
 */
package com.galnera.application.ui.index4.setting.teenagers

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.setting.teenagers.password.TeenagersPwdConfirmActivity
import com.galnera.application.ui.index4.setting.teenagers.password.TeenagersPwdSetActivity
import com.galnera.application.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

/** Teenager mode: a PIN set twice turns it on; the same PIN turns it off and restarts the app. */
class TeenagersTest : AppTest() {

    /**
     * This is a getter, so each use reads the current application instance.
     */
    private val app get() = MyApplication.getInstance()

    /** Types [pin] into the screen's OTP field, as the keyboard does. */
    private fun type(activity: Activity, pin: String) {
        ((activity.findViewById<ViewGroup>(R.id.otpInput)).getChildAt(0) as EditText).setText(pin)
        // Idling the looper runs any work the screen posts after the text changes, so its check on
        // the PIN happens before the test asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Takes the next start recorded on the application and checks its class. It then builds that
     * screen from the same intent, so any extras reach it as in a real start.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun settingThePinTwiceTurnsTheModeOn() {
        signIn("gender" to 1)
        val entry = Robolectric.buildActivity(TeenagersActivity::class.java).setup().get()
        assertEquals("青少年模式未开启", entry.findViewById<TextView>(R.id.tv_teenagers_status).text.toString())
        entry.findViewById<TextView>(R.id.btn_submit).performClick()
        val set = next(entry, TeenagersPwdSetActivity::class.java)
        type(set, "2580")
        val confirm = next(set, TeenagersPwdConfirmActivity::class.java)

        // A confirm PIN that differs from the first ("2581" against "2580") shows the toast
        // "两次输入密码不一致！" and leaves the mode off.
        type(confirm, "2581")
        assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast())
        assertFalse(app.teenagersModeStatus)

        type(confirm, "2580")
        assertTrue(app.teenagersModeStatus)
        // A matching PIN turns the mode on and starts the entry screen again. That screen now
        // shows the "on" status and the close button.
        val reopened = next(confirm, TeenagersActivity::class.java)
        assertEquals("青少年模式已开启", reopened.findViewById<TextView>(R.id.tv_teenagers_status).text.toString())
        assertEquals("关闭青少年模式", reopened.findViewById<TextView>(R.id.btn_submit).text.toString())
    }

    @Test
    fun closingNeedsTheSamePinThenRestartsAtSplash() {
        signIn("gender" to 1)
        // The mode and PIN are preset on the application, so the entry button leads to the close
        // screen instead.
        app.teenagersModeStatus = true
        app.setTeenagersPwd("2580")
        val entry = Robolectric.buildActivity(TeenagersActivity::class.java).setup().get()
        entry.findViewById<TextView>(R.id.btn_submit).performClick()
        val close = next(entry, TeenagersCloseActivity::class.java)

        // A wrong PIN shows "密码错误！" and the mode stays on.
        type(close, "1111")
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast())
        assertTrue(app.teenagersModeStatus)

        type(close, "2580")
        assertFalse(app.teenagersModeStatus)
        assertTrue(close.isFinishing)
        // The correct PIN turns the mode off, finishes the close screen and restarts the app at
        // SplashActivity.
        assertEquals(SplashActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
