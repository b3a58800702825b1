/*
 * Walks the nickname editor from the edit-profile row and back. It checks request code 1100 and
 * that the field opens holding the current name. An empty name must show a prompt and leave the
 * backend untouched. A new name must be saved, returned with RESULT_OK and shown on the edit row.
 * A fresh MainActivity must show it on its fourth tab after reading the profile again.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.username.EditUserNameActivity
import com.galnera.application.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** 编辑资料 → 昵称. */
class EditUserNameTest : AppTest() {

    @Test
    fun anEmptyNameIsRefusedAndANewOneShowsOnTheMineTab() {
        val user = signIn("gender" to 0, "nickname" to "小花", "birthday" to "1998-03-08")
        val edit = Robolectric.buildActivity(EditInfoActivity::class.java, Intent().putExtra("id", "")).setup().get()
        waitForHttp()
        edit.findViewById<android.view.View>(R.id.ll_nickname).performClick()
        val started = shadowOf(edit).nextStartedActivityForResult
        assertEquals(1100, started.requestCode)
        val screen = Robolectric.buildActivity(EditUserNameActivity::class.java, started.intent).setup().get()
        val field = screen.findViewById<EditText>(R.id.et_content)
        // Prefilled from the signed-in user's nickname.
        assertEquals("小花", field.text.toString())

        // Cleared: the screen refuses it and sends nothing.
        field.setText("")
        screen.findViewById<TextView>(R.id.tv_right).performClick()
        waitForHttp()
        assertNotNull(findText(screen.window.decorView, "请输入昵称"))
        assertEquals("小花", user["nickname"])
        // The refused save keeps the screen open.
        assertTrue(!screen.isFinishing)

        field.setText("晚风")
        screen.findViewById<TextView>(R.id.tv_right).performClick()
        waitForHttp()
        assertEquals("晚风", user["nickname"])
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Delivers the result to the edit screen as the system would after the name screen
        // finishes.
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, result)
        assertEquals("晚风", edit.findViewById<TextView>(R.id.tv_nickname).text.toString())

        // The mine tab reads the profile again and shows the new name.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitForHttp()
        // Index 3 selects the fourth tab.
        main.setFragmentShow(3)
        waitForHttp()
        // The full screen text is the failure message, to show what was on screen instead.
        assertTrue(screenText(main).toString(), screenText(main).contains("晚风"))
    }
}
