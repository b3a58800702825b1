/*
 * Runs the hobby picker against the test backend. It opens the screen with an empty "data" extra
 * and checks that the groups loaded and that saving with nothing picked shows a prompt. It then
 * taps chips in two grids and saves. The assertions require that a second tap in the same grid
 * replaces the first, so only "篮球" and "甜品" reach the user's "hobby" list. The screen must also
 * finish with RESULT_OK and hand back the names joined by commas in "content".
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.hobby.EditHobbyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** One hobby per group (no screen opens it), saved as hobby_ids; the names go back to the caller. */
class EditHobbyTest : AppTest() {

    @Test
    fun oneHobbyPerGroupIsSaved() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08")
        val hobby = Robolectric.buildActivity(EditHobbyActivity::class.java, Intent().putExtra("data", "")).setup().get()
        waitForHttp()
        // Lays the window out at 1080×1920 so the RecyclerView grids create their child views;
        // without it the grids have no children and the text lookups below find nothing.
        EditInfoTest.layout(hobby.window.decorView)
        assertTrue(screenText(hobby).containsAll(listOf("运动", "娱乐", "美食")))

        hobby.findViewById<TextView>(R.id.tv_right).performClick()
        waitForHttp()
        // Saving before any chip is tapped must only show the prompt; the test goes on with the
        // same screen, which shows it did not close.
        assertNotNull(findText(hobby.window.decorView, "请选择爱好"))

        // Searches only the grid's laid-out children, so `first` throws NoSuchElementException
        // when the name is not on screen. The re-layout after the click lets the next lookup see
        // the updated grid.
        fun tap(grid: Int, name: String) {
            val list = hobby.findViewById<RecyclerView>(grid)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { findText(it, name) != null }.performClick()
            EditInfoTest.layout(hobby.window.decorView)
        }
        tap(R.id.recyclerView1, "健身")
        // Second chip in the same grid as "健身"; the final assertion expects it to take that
        // group's place.
        tap(R.id.recyclerView1, "篮球")
        tap(R.id.recyclerView3, "甜品")
        hobby.findViewById<TextView>(R.id.tv_right).performClick()
        waitForHttp()

        // Read from the backend's user record, so this checks what was sent, in grid order.
        assertEquals(listOf("篮球", "甜品"), (user["hobby"] as List<*>).map { (it as Map<*, *>)["name"] })
        assertTrue(hobby.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(hobby).resultCode)
        assertEquals("篮球,甜品", shadowOf(hobby).resultIntent.getStringExtra("content"))
    }
}
