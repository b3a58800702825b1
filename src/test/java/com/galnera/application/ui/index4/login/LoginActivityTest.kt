/*
 * Runs the phone-number login screen against the test backend: request an SMS code, type it, tick
 * the agreement and submit. The fill helper takes those steps in that order and reads the sent
 * code from backend.state.smsCodes, so the code button must be pressed before the code can be
 * read. Tests then check where login leads, the session held by the app, the HTTP params and the
 * IM login, and the refusals for a wrong code or an unticked agreement.
 */
package com.galnera.application.ui.index4.login

import android.widget.EditText
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.login.perfectdata.PerfectDataActivity
import com.galnera.application.ui.main.MainActivity
import com.galnera.mylibrary.widget.SmoothCheckBox
import com.hjq.http.EasyConfig
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

/** Log in with a phone number and the SMS code. */
class LoginActivityTest : AppTest() {

    /**
     * Builds the activity through its full lifecycle and waits for any requests it starts on
     * creation.
     */
    private fun open(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitForHttp()
        return activity
    }

    /**
     * [code] maps the code the backend stored for [mobile] to the one typed, unchanged by default;
     * the !! fails the test if pressing the code button stored no code for that number.
     */
    private fun LoginActivity.fill(mobile: String, agree: Boolean, code: (String) -> String = { it }) {
        findViewById<EditText>(R.id.et_mobile).setText(mobile)
        findViewById<android.view.View>(R.id.tv_code).performClick()
        waitForHttp()
        findViewById<EditText>(R.id.et_code).setText(code(backend.state.smsCodes[mobile]!!))
        // When agree is false the row is never clicked, so submit runs with the box unticked.
        if (agree) findViewById<android.view.View>(R.id.ll_agreement).performClick()
        findViewById<android.view.View>(R.id.btn_submit).performClick()
        waitForHttp()
    }

    @Test
    fun newNumberLogsInAndGoesOnToTheProfile() {
        val login = open()
        login.fill("13912345678", agree = true)

        val user = backend.state.userByMobile("13912345678")!!
        assertEquals(PerfectDataActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The same token must reach the application singleton and the HTTP library's shared
        // params, and the user id must be the IM login user.
        assertEquals(user["token"], MyApplication.getInstance().token)
        assertEquals(user["token"], EasyConfig.getInstance().params["token"])
        assertEquals(user["id"], V2TIMManager.getInstance().loginUser)
        assertEquals(1, user["is_active"])
        assertTrue(login.isFinishing)
    }

    @Test
    fun onboardedUserGoesToTheMainShellAndTheNumberIsRemembered() {
        // Made straight in the backend state with gender 1, so login is expected to skip the
        // profile step.
        val user = backend.state.newUser("13912340000").apply { put("gender", 1) }
        open().fill("13912340000", agree = true)
        // The main screen is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        assertEquals(MainActivity::class.java.name, shadowOf(MyApplication.getInstance()).nextStartedActivity.component!!.className)
        assertEquals(user["id"], MyApplication.getInstance().userBean.id)
        // A second login screen opened afterwards must prefill the number just used.
        assertEquals("13912340000", open().findViewById<EditText>(R.id.et_mobile).text.toString())
    }

    @Test
    fun wrongCodeIsRefusedAndSaysSo() {
        val login = open()
        // The lambda always types a code other than the sent one: 1111 if 0000 was sent, otherwise
        // 0000.
        login.fill("13912345679", agree = true) { sent -> if (sent == "0000") "1111" else "0000" }
        assertTrue(screenText(login).toString(), screenText(login).contains("验证码错误"))
        // The code button counts down after sending.
        assertFalse(login.findViewById<android.widget.TextView>(R.id.tv_code).isEnabled)
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(MyApplication.getInstance().hasToken())
    }

    @Test
    fun agreementMustBeTickedFirst() {
        val login = open()
        login.fill("13912345670", agree = false)
        // The toast's text is compared as a whole list, so the warning must be the toast's only
        // text.
        assertEquals(listOf("请先阅读并同意《用户协议》《隐私政策》"), screenText(ShadowToast.getLatestToast().view!!))
        assertFalse(login.findViewById<SmoothCheckBox>(R.id.cb).isChecked)
        // No user exists for the number afterwards, so the refused submit created no account.
        assertNull(backend.state.userByMobile("13912345670"))
    }
}
