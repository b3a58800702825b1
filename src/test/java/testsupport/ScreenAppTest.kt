package testsupport

import android.app.Activity
import android.content.Intent
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Base of tests that open screens with [open]: the screens are destroyed after each test, so their listeners on
 * the app's static buses and services do not outlive it.
 */
abstract class ScreenAppTest : AppTest() {

    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** Opens the screen as the system does when it is started with [intent]. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = openController(type, intent).get()

    /**
     * The controller is recorded before setup(), so a screen whose setup throws is still closed.
     * setup() takes it through create, start and resume to visible.
     */
    fun <T : Activity> openController(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup()

    @After
    fun closeScreens() {
        // Lets pending answers arrive while their screens are still alive.
        waitForHttp()
        // Newest first. A screen the test already finished or destroyed may throw here; the others
        // still close.
        for (screen in opened.asReversed()) runCatching { screen.pause().stop().destroy() }
        opened.clear()
        // Closing screens can start requests (a call screen refreshes the conversations); they answer within this test.
        waitForHttp()
    }
}
