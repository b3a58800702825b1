/*
 * Sets a signed-in user's gender to -1, picks the women option and submits, then checks that the
 * backend stored gender 0 and register_from android. It also checks that the profile-completion
 * screen starts with that gender passed as an int extra.
 */
package com.galnera.application.ui.index4.login.selectgender

import android.view.View
import com.galnera.application.R
import com.galnera.application.ui.index4.login.perfectdata.PerfectDataActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** Choosing a gender (nothing in the app opens this screen; started as a plain activity). */
class SelectGenderActivityTest : AppTest() {

    @Test
    fun chosenGenderIsStoredAndCarriedToTheProfile() {
        val me = signIn()
        me["gender"] = -1
        val activity = Robolectric.buildActivity(SelectGenderActivity::class.java).setup().get()
        waitForHttp()
        activity.findViewById<View>(R.id.ll_women).performClick()
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        assertEquals(0, me["gender"])
        assertEquals("android", me["register_from"])
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PerfectDataActivity::class.java.name, next.component!!.className)
        // The default of -1 makes a missing extra fail the check instead of reading as 0.
        assertEquals(0, next.getIntExtra("gender", -1))
    }
}
