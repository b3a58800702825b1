/*
 * Checks the About-us screen after a sign-in. It clicks each of its two legal-page rows in turn
 * and inspects the intent that each click starts. It then compares the version label with the
 * version name the app reports.
 */
package com.galnera.application.ui.index4.setting.aboutus

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.galnera.application.R
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** About us: the installed version and the two legal pages. */
class AboutUsTest : AppTest() {

    @Test
    fun showsTheVersionAndOpensTheLegalPages() {
        signIn("gender" to 1)
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // Each entry pairs a row id with the page key and title that row must send. For example,
        // ll_ab1 must start WebViewActivity with url = web_page + "?key=useragreement" and title
        // "用户协议".
        for ((row, page) in listOf(R.id.ll_ab1 to ("useragreement" to "用户协议"), R.id.ll_ab2 to ("privacypolicy" to "隐私政策"))) {
            activity.findViewById<View>(row).performClick()
            // nextStartedActivity removes the intent it returns, so each loop pass sees only the
            // intent from its own click.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(ApiService().web_page + "?key=" + page.first, intent.getStringExtra("url"))
            assertEquals(page.second, intent.getStringExtra("title"))
        }
        // The installed version comes from the manifest's versionName (Gradle's defaultConfig in the original build).
        assertNotNull("the manifest declares no versionName", AppUtils.getAppVersionName())
        assertEquals("Version " + AppUtils.getAppVersionName(), activity.findViewById<TextView>(R.id.tv_version).text.toString())
    }
}
