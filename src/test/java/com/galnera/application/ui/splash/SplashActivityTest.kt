package com.galnera.application.ui.splash

import android.os.Looper
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.login.LoginActivity
import com.galnera.application.ui.index4.login.perfectdata.PerfectDataActivity
import com.galnera.application.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest

/** The launcher asks for the agreement, then routes by the stored session. */
class SplashActivityTest : AppTest() {

    private fun launch(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitForHttp()
        return activity
    }

    /**
     * Clicks the shown view whose text is exactly [text] in the newest dialog, failing if none,
     * then lets the requests that choice sends answer.
     */
    private fun tapInAgreement(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        val button = findText(dialog.window!!.decorView, text) ?: throw AssertionError("no $text")
        button.performClick()
        waitForHttp()
    }

    @Test
    fun agreeingOpensLoginAndIsNotAskedAgain() {
        val splash = launch()
        assertTrue(screenText(ShadowDialog.getLatestDialog().window!!.decorView).contains("用户协议与隐私政策"))
        tapInAgreement("同意")
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // Next start: no dialog, straight to login.
        ShadowDialog.reset()
        val again = launch()
        // The acceptance is remembered across launches, so no dialog shows the second time.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeingClosesTheApp() {
        val splash = launch()
        tapInAgreement("不同意")
        assertTrue(splash.isFinishing)
        // Refusing starts no screen at all; the splash only finishes.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun signedInUserIsRoutedByGenderAndARefusedSessionSignsInAgain() {
        // Accepts first, so every later launch skips the dialog and routes by the session.
        launch().also { tapInAgreement("同意") }
        val user = signIn()
        user["gender"] = -1
        // A gender of -1 in the backend means onboarding is unfinished, so the splash opens
        // PerfectDataActivity.
        assertEquals(PerfectDataActivity::class.java.name, shadowOf(launch()).nextStartedActivity.component!!.className)
        user["gender"] = 1
        // The IM session is logged in again with the signature the backend issued.
        com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null)
        assertEquals(MainActivity::class.java.name, shadowOf(launch()).nextStartedActivity.component!!.className)
        assertEquals(1, MyApplication.getInstance().userBean.gender)
        assertEquals(user["id"], com.tencent.imsdk.v2.V2TIMManager.getInstance().loginUser)
        // Once the backend no longer knows the token, the session is refused and the splash falls
        // back to login.
        backend.state.tokens.remove(user["token"])
        assertEquals(LoginActivity::class.java.name, shadowOf(launch()).nextStartedActivity.component!!.className)
    }
}
