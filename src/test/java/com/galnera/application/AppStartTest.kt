/*
 * Reads the launch activity's class from the package manager's launch intent, builds it with
 * Robolectric, then lets pending HTTP calls and three seconds of main-looper time pass before
 * collecting the activity's text and that of any dialog still showing.
 */
package com.galnera.application

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import testsupport.AppTest

/**
 * Starts the program as the launcher does and prints what its first screen shows. The README's start command
 * runs this test alone.
 */
class AppStartTest : AppTest() {

    @Test
    fun launcherOpensItsFirstScreen() {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if no launcher activity is declared.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()
        waitForHttp()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        // Measuring and laying out at 1080 by 1920 gives the views a size before their text is
        // read.
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Only the latest dialog is read, and only while it is showing; a dismissed one adds
        // nothing.
        val shown = screenText(activity) + (if (dialog != null && dialog.isShowing) screenText(dialog.window!!.decorView) else emptyList())
        println("backend stand-in: ${backend.url()}")
        println("screen ${activity.javaClass.simpleName}:")
        shown.forEach { println("  $it") }
        // Passes as long as any text was found; the printed list carries the detail.
        assertEquals(true, shown.isNotEmpty())
    }
}
