package testsupport

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.hjq.http.EasyHttp
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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

    private fun field(type: Class<*>, name: String, owner: Any?): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    private fun dialogLists(): List<MutableList<*>> =
        listOfNotNull(field(BaseDialog::class.java, "runningDialogList", null) as MutableList<*>?,
            field(PopTip::class.java, "popTipList", null) as MutableList<*>?)

    companion object {
        @JvmStatic
        lateinit var backend: Backend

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
