package testsupport

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.hjq.http.EasyHttp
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
    }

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
                if (EasyHttp.isIdle()) break
                Thread.sleep(5)
            } while (System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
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

        @JvmStatic
        fun screenText(activity: Activity): List<String> = screenText(activity.window.decorView)
    }
}
