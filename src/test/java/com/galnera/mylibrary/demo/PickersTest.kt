/*
 * Opens each picker on the demo screen, confirms it at once with 确定 and checks that the chosen
 * value appears on screen. The expected strings are what each picker returns when confirmed
 * without changes.
 */
package com.galnera.mylibrary.demo

import android.view.View
import com.galnera.mylibrary.R
import com.galnera.mylibrary.demo.picker.DemoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import testsupport.AppTest

class PickersTest : AppTest() {

    private fun pick(activity: DemoPickerActivity, button: Int): List<String> {
        activity.findViewById<View>(button).performClick()
        waitForHttp()
        findText(activity.window.decorView, "确定")!!.performClick()
        waitForHttp()
        return screenText(activity)
    }

    @Test
    fun eachPickerShowsWhatWasPicked() {
        val activity = Robolectric.buildActivity(DemoPickerActivity::class.java).setup().get()
        assertEquals(true, pick(activity, R.id.button).contains("山东省临沂市河东区"))
        assertEquals(true, pick(activity, R.id.button3).contains("小学"))
        val today = java.util.Calendar.getInstance()
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, so 1
        // is added, and each part is zero-padded to 4, 2 and 2 digits.
        val date = String.format("%04d-%02d-%02d", today.get(1), today.get(2) + 1, today.get(5))
        assertEquals(true, pick(activity, R.id.button2).contains(date))
    }
}
