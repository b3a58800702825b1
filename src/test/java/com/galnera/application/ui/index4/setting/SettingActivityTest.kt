/*
 * Checks the settings hub SettingActivity, built fresh through `open` for each test. It checks
 * that rows start their screens and that legal rows open WebViewActivity with a keyed URL and
 * title. Clearing the cache must delete files and update the size label, and log-out must drop the
 * token and user and start LoginActivity. The version row is compared against versions set on the
 * backend's settings data: equal shows a toast-like text, higher records a DownloadManager
 * request. `confirmDialog` assumes the last shown dialog is the common two-button one.
 */
package com.galnera.application.ui.index4.setting

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.setting.accountsecurity.AccountSecurityActivity
import com.galnera.application.ui.index4.setting.aboutus.AboutUsActivity
import com.galnera.application.ui.index4.setting.blacklist.BlackListActivity
import com.galnera.application.ui.index4.setting.help.HelpActivity
import com.galnera.application.ui.index4.setting.jubaohistory.JuBaoHistoryActivity
import com.galnera.application.ui.index4.setting.messageset.MessageSetActivity
import com.galnera.application.ui.index4.setting.teenagers.TeenagersActivity
import com.galnera.application.ui.index4.setting.yinsiset.YinSiSetActivity
import com.galnera.application.ui.index4.login.LoginActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import backend.SettingsRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import java.io.File
import java.time.Duration

/** Settings hub (rows, legal pages, clear cache, log out) and check for updates. */
class SettingActivityTest : AppTest() {

    private fun open(): SettingActivity {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Measuring with 0 means UNSPECIFIED in both directions, and the layout then places the
        // tree in a 1080×1920 box so rows are clickable.
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        return activity
    }

    /** Taps the right ("确定") button of the shown DialogCommon. */
    private fun confirmDialog() {
        // Fails if the newest dialog is no longer showing, so it must run right after the click
        // that opens it.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(com.galnera.mylibrary.R.id.btn_right).performClick()
    }

    @Test
    fun hubOpensItsScreensAndTheLegalPages() {
        signIn("gender" to 1)
        val activity = open()
        val screens = mapOf(R.id.ll_account_security to AccountSecurityActivity::class.java,
            R.id.ll_yin_si_set to YinSiSetActivity::class.java, R.id.ll_black_list to BlackListActivity::class.java,
            R.id.ll_ju_bao_history to JuBaoHistoryActivity::class.java, R.id.ll_teenagers to TeenagersActivity::class.java,
            R.id.ll_message_set to MessageSetActivity::class.java, R.id.ll_help to HelpActivity::class.java,
            R.id.ll_about_us to AboutUsActivity::class.java)
        // `nextStartedActivity` removes the intent it returns, so each check sees only the screen
        // started by the row just clicked.
        for ((row, screen) in screens) {
            activity.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }

        val pages = mapOf(R.id.ll_agreement to ("useragreement" to "用户协议"), R.id.ll_yin_si to ("privacypolicy" to "隐私政策"),
            R.id.ll_gui_fan to ("platform_specification" to "平台规范"))
        for ((row, page) in pages) {
            activity.findViewById<View>(row).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            // The page URL is the API's web page address plus "?key=" and the page key.
            assertEquals(ApiService().web_page + "?key=" + page.first, intent.getStringExtra("url"))
            assertEquals(page.second, intent.getStringExtra("title"))
        }
        // The web screen opened with that intent shows the title and loads the page.
        val intent = shadowOf(activity).run {
            activity.findViewById<View>(R.id.ll_agreement).performClick(); nextStartedActivity
        }
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertTrue(screenText(web).contains("用户协议"))
        // On the test backend the page address resolves to backend.url() + "h5/page".
        assertEquals(backend.url() + "h5/page?key=useragreement",
            shadowOf(web.findViewById<android.webkit.WebView>(com.galnera.mylibrary.R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun earningSettingsRowOnlyForWomen() {
        signIn("gender" to 1)
        // Gender 1 hides the earning row and gender 0 shows it; each check opens a new screen
        // after its sign-in.
        assertEquals(View.GONE, open().findViewById<View>(R.id.ll_shou_fei_set).visibility)
        signIn("gender" to 0)
        assertEquals(View.VISIBLE, open().findViewById<View>(R.id.ll_shou_fei_set).visibility)
    }

    @Test
    fun clearCacheEmptiesTheCacheAndShowsTheNewSize() {
        signIn("gender" to 1)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val junk = File(app.cacheDir, "junk.bin").apply { writeBytes(ByteArray(4096)) }
        val activity = open()
        // 4096 bytes make exactly 4 KB, shown with three decimals.
        assertEquals("4.000KB", activity.findViewById<TextView>(R.id.tv_cache_size).text.toString())
        activity.findViewById<View>(R.id.ll_clear_cache).performClick()
        confirmDialog()
        // Runs the delayed clearing work and the label update before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(junk.exists())
        // An emptied cache is shown as "0.000B".
        assertEquals("0.000B", activity.findViewById<TextView>(R.id.tv_cache_size).text.toString())
        assertNotNull(findText(activity.window.decorView, "缓存清理成功!"))
    }

    @Test
    fun logoutConfirmedForgetsTheUserAndOpensLogin() {
        signIn("gender" to 1)
        val activity = open()
        activity.findViewById<View>(R.id.btn_logout).performClick()
        confirmDialog()
        // Lets the posted log-out work run before reading the app state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("", MyApplication.getInstance().token)
        assertNull(MyApplication.getInstance().userBean)
        val started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun noNewerVersionSaysSo() {
        signIn("gender" to 1)
        // The backend reports the installed version code, so there is nothing newer.
        SettingsRoutes.data(backend.state).versionCode = AppUtils.getAppVersionCode().toInt()
        val before = DownloadManager.getLastRequest()
        val activity = open()
        activity.findViewById<View>(R.id.ll_version).performClick()
        waitForHttp()
        assertNotNull(findText(activity.window.decorView, "已是最新版本"))
        // Same object as before the click, so no download request was made.
        assertTrue(DownloadManager.getLastRequest() === before)
    }

    @Test
    fun newerVersionStartsTheUpdateDownload() {
        signIn("gender" to 1)
        SettingsRoutes.data(backend.state).apply {
            // One above the installed code is enough to count as newer.
            versionCode = AppUtils.getAppVersionCode().toInt() + 1
            versionName = "2.0.0"
            versionDesc = "修复已知问题"
            apkUrl = backend.url() + "app.apk"
            forceUpdate = 1
        }
        val activity = open()
        activity.findViewById<View>(R.id.ll_version).performClick()
        waitForHttp()
        val request = DownloadManager.getLastRequest()!!
        assertEquals(backend.url() + "app.apk", request.apkUrl)
        // The file name is fixed at "appupdate.apk" and is not taken from the backend's URL.
        assertEquals("appupdate.apk", request.apkName)
        assertEquals(AppUtils.getAppVersionCode().toInt() + 1, request.apkVersionCode)
        assertEquals("2.0.0", request.apkVersionName)
        assertEquals("修复已知问题", request.apkDescription)
        // `forceUpdate = 1` on the backend becomes a forced upgrade.
        assertTrue(request.forcedUpgrade)
        // A newer version must not also show the up-to-date text.
        assertNull(findText(activity.window.decorView, "已是最新版本"))
    }
}
