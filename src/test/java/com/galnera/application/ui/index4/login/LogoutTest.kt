/*
 * Signs in, opens settings, presses logout and confirms in the dialog, then checks each place the
 * session was held: the app token and user bean, the token in the HTTP params and the IM login
 * user. The settings screen must finish while the login screen is started from the application
 * context.
 */
package com.galnera.application.ui.index4.login

import android.os.Looper
import android.view.View
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.setting.SettingActivity
import com.hjq.http.EasyConfig
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import java.time.Duration

/** 设置 → 退出登录 → 确定 signs out and returns to the login screen. */
class LogoutTest : AppTest() {

    @Test
    fun logoutClearsTheSessionAndOpensLogin() {
        val me = signIn("gender" to 1)
        // Checked first, so the empty loginUser at the end shows that logout cleared an IM session
        // that did exist.
        assertEquals(me["id"], V2TIMManager.getInstance().loginUser)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        waitForHttp()
        settings.findViewById<View>(R.id.btn_logout).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(screenText(confirm.window!!.decorView).contains("确定要退出登录吗？"))
        findText(confirm.window!!.decorView, "确定")!!.performClick()
        // Advancing the looper one second lets the work the confirm button posts run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertFalse(MyApplication.getInstance().hasToken())
        assertNull(MyApplication.getInstance().userBean)
        assertNull(EasyConfig.getInstance().params["token"])
        assertTrue(V2TIMManager.getInstance().loginUser.isNullOrEmpty())
        assertTrue(settings.isFinishing)
        assertEquals(LoginActivity::class.java.name,
            shadowOf(MyApplication.getInstance()).nextStartedActivity.component!!.className)
    }
}
