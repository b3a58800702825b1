package testsupport

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.hjq.http.EasyHttp
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 and the app is pointed at it before the
 * application starts.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun resetBackend() {
        backend.reset()
        // PictureSelector's double-click guard keeps the last click time across tests while the fake clock restarts.
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, -1_000_000L)
        // DialogX keeps its shown dialogs and tips in static lists, which would outlive the test's activities.
        dialogLists().forEach { it.clear() }
        // LiveEventBus is static: the earlier tests' screens, never destroyed, would hear this test's events.
        (field(LiveEventBusCore::class.java, "bus", LiveEventBusCore.get()) as MutableMap<*, *>).clear()
    }

    /**
     * Lets the test's requests answer, and stops DialogX's dismiss timers: their threads would otherwise post to
     * the main looper while the next test sets up.
     */
    @After
    fun settleLeftovers() {
        waitForHttp()
        val timers = mutableListOf(field(WaitDialog::class.java, "delayDismissTimer", null))
        for (dialog in dialogLists().flatten()) {
            for (type in listOf(PopTip::class.java, PopNotification::class.java)) {
                if (type.isInstance(dialog)) timers += field(type, "autoDismissTimer", dialog)
            }
        }
        timers.filterIsInstance<java.util.Timer>().forEach { it.cancel() }
    }

    private fun dialogLists(): List<MutableList<*>> =
        listOfNotNull(field(BaseDialog::class.java, "runningDialogList", null) as MutableList<*>?,
            field(PopTip::class.java, "popTipList", null) as MutableList<*>?)

    companion object {
        @JvmStatic
        lateinit var backend: Backend

        private fun field(type: Class<*>, name: String, owner: Any?): Any? =
            type.getDeclaredField(name).apply { isAccessible = true }.get(owner)

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = Backend.start(0)
            System.setProperty("api.server", backend.url())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
        }

        /**
         * Sends [path] to the backend as another client would (a form POST with the [token], if any, and [params]), for what
         * other users or the operator do meanwhile; fails unless the backend accepts it. Returns the answer.
         */
        @JvmStatic
        fun backendPost(path: String, token: Any?, vararg params: Pair<String, Any?>): String {
            val body = (listOfNotNull(token?.let { "token" to it }) + params)
                .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
            val connection = URL(backend.url() + path).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(body.toByteArray()) }
            val answer = connection.inputStream.bufferedReader().readText()
            assertTrue(answer, answer.contains("\"code\":1"))
            return answer
        }

        /** Runs the main looper until every request has answered and its callbacks have run. */
        @JvmStatic
        fun waitForHttp() {
            val deadline = System.currentTimeMillis() + 10_000
            do {
                shadowOf(Looper.getMainLooper()).idle()
                if (EasyHttp.isIdle() && shadowOf(Looper.getMainLooper()).isIdle) break
                Thread.sleep(5)
            } while (System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Runs [action] (a pull to refresh or for more) with the backend out of reach, until its requests have failed. */
        @JvmStatic
        fun offline(action: () -> Unit) {
            val server = com.hjq.http.EasyConfig.getInstance().server
            com.hjq.http.EasyConfig.getInstance().setServer("http://127.0.0.1:1/")
            try {
                // Lets an earlier refresh or load finish its animation: a layout still finishing one starts no other.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                action()
                waitForHttp()
                // The tips the failures showed are closed here: left to their own timers, they would close while the
                // next test sets up.
                (field(PopTip::class.java, "popTipList", null) as List<*>?)?.toList()?.forEach { (it as PopTip).dismiss() }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            } finally {
                com.hjq.http.EasyConfig.getInstance().setServer(server)
            }
        }

        /**
         * A signed-in user, as a finished login leaves it: created in the backend with [fields] (e.g. "gender" to 1),
         * stored in the app with its token in the request params, and logged in to the IM stand-in.
         */
        @JvmStatic
        fun signIn(vararg fields: Pair<String, Any>): MutableMap<String, Any?> {
            val user = backend.state.newUser("138" + (10000000 + backend.state.users.size))
            fields.forEach { (k, v) -> user[k] = v }
            if (user["gender"] == -1) user["gender"] = 1
            val app = com.galnera.application.MyApplication.getInstance()
            val json = com.google.gson.Gson().toJson(backend.state.users[user["id"]])
            app.userBean = com.google.gson.Gson().fromJson(json, com.galnera.application.ui.main.UserBean::class.java)
            app.token = user["token"] as String
            com.hjq.http.EasyConfig.getInstance().addParam("token", app.token)
            val id = user["id"] as String
            com.tencent.qcloud.tuicore.TUILogin.login(app, app.sdkAppId, id,
                com.tencent.qcloud.tim.demo.signature.GenerateUserSig.genTestUserSig(id), null)
            shadowOf(Looper.getMainLooper()).idle()
            return user
        }

        /** The texts of the shown TextViews, in layout order. */
        @JvmStatic
        fun screenText(view: View): List<String> {
            val texts = mutableListOf<String>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v is TextView && v.text.isNotEmpty()) texts.add(v.text.toString())
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(view)
            return texts
        }

        /** The shown view whose text is exactly [text], or null. */
        @JvmStatic
        fun findText(view: View, text: String): View? {
            if (view is TextView && view.text.toString() == text && view.isShown) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
            return null
        }

        /** Taps the list row (e.g. of a DialogX menu) that shows [text], with a real down and up touch. */
        @JvmStatic
        fun tapRow(activity: Activity, text: String) {
            var row: View = findText(activity.window.decorView, text) ?: throw AssertionError("no row $text")
            while (row.parent !is android.widget.AdapterView<*>) row = row.parent as View
            val list = row.parent as View
            val x = row.left + row.width / 2f
            val y = row.top + row.height / 2f
            val time = android.os.SystemClock.uptimeMillis()
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        }

        @JvmStatic
        fun screenText(activity: Activity): List<String> = screenText(activity.window.decorView)
    }
}
