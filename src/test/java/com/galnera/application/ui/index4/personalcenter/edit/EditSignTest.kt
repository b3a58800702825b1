/*
 * Tests the signature editor as reached from the edit-profile screen. `openSign` clicks the
 * signature row, checks request code 1101 and keeps the launch intent in `started`. It then builds
 * EditSignActivity from that intent. A saved signature is delivered back through `started`, so the
 * edit screen's row must update. A refused one must leave the stored bio, the open screen and the
 * typed text as they were.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.sign.EditSignActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** 编辑资料 → 个性签名. */
class EditSignTest : AppTest() {

    /**
     * Set by `openSign`; the same intent must be passed to `receiveResult` so the result matches
     * the request the edit screen made.
     */
    private lateinit var started: Intent

    private fun openSign(): Pair<EditInfoActivity, EditSignActivity> {
        val edit = Robolectric.buildActivity(EditInfoActivity::class.java, Intent().putExtra("id", "")).setup().get()
        waitForHttp()
        edit.findViewById<View>(R.id.ll_sign).performClick()
        val request = shadowOf(edit).nextStartedActivityForResult
        assertEquals(1101, request.requestCode)
        started = request.intent
        return edit to Robolectric.buildActivity(EditSignActivity::class.java, started).setup().get()
    }

    @Test
    fun aFirstSignatureIsSavedAndShown() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08")
        val (edit, sign) = openSign()
        // With no bio yet the screen uses the "填写" heading; with a bio it uses "修改".
        assertTrue(screenText(sign).contains("填写个性签名"))
        sign.findViewById<EditText>(R.id.et_content).setText("喜欢海边和晚霞")
        sign.findViewById<TextView>(R.id.tv_right).performClick()
        waitForHttp()
        assertEquals("喜欢海边和晚霞", user["bio"])
        assertTrue(sign.isFinishing)
        // Hands the sign screen's result back to the edit screen, as the system would after it
        // finishes.
        shadowOf(edit).receiveResult(started, Activity.RESULT_OK, shadowOf(sign).resultIntent)
        assertEquals("喜欢海边和晚霞", edit.findViewById<TextView>(R.id.tv_sign).text.toString())
    }

    @Test
    fun aRefusedSignatureKeepsTheScreenAndTheOldOne() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08", "bio" to "你好")
        val (_, sign) = openSign()
        assertTrue(screenText(sign).contains("修改个性签名"))
        // 101 characters are refused. The backend bio must stay "你好", and the screen must neither
        // close nor clear the field.
        sign.findViewById<EditText>(R.id.et_content).setText("长".repeat(101))
        sign.findViewById<TextView>(R.id.tv_right).performClick()
        waitForHttp()
        assertEquals("你好", user["bio"])
        assertFalse(sign.isFinishing)
        assertEquals("长".repeat(101), sign.findViewById<EditText>(R.id.et_content).text.toString())
    }
}
