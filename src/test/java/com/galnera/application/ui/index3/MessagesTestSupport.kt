package com.galnera.application.ui.index3

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import testsupport.AppTest

/** A phone's screen, 1080 x 1920 pixels; tests that lay screens out run with it (@Config(qualifiers = PHONE)). */
const val PHONE = "w360dp-h640dp-xxhdpi"

/**
 * Base of the messages area's tests: screens opened with [open] are destroyed after each test, so their
 * LiveEventBus observers (a static bus) do not hear the next test's events.
 */
abstract class MessagesAppTest : AppTest() {

    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** Opens the screen as the system does when it is started with [intent]. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = openController(type, intent).get()

    fun <T : Activity> openController(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup()

    @After
    fun closeScreens() {
        AppTest.waitForHttp()
        for (screen in opened.asReversed()) runCatching { screen.pause().stop().destroy() }
        opened.clear()
    }
}

/** Lays the whole window out at the screen's size now (weighted lists get their height only with exact sizes). */
fun layout(activity: Activity) = activity.window.decorView.apply {
    val screen = activity.resources.displayMetrics
    measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY))
    layout(0, 0, screen.widthPixels, screen.heightPixels)
}

/** The activity's fragment of type T, searched through the nested fragments. */
inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T =
    allFragments(activity.supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull()
        ?: throw AssertionError("no ${T::class.simpleName}")

fun allFragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }
