/*
 * Signs in a man (gender 1), marks the day's sign-in prompt answered, then opens MainActivity and
 * lets seven seconds pass so the batch-greeting dialog appears. The test checks which candidates
 * it lists, taps 大海's row to leave them out, greets the rest, and reads the IM conversation list
 * to see that it holds exactly the two remaining users. It then checks that the dialog has closed
 * and that the free-greeting counter reads one.
 */
package com.galnera.application.ui.index0

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.MyApplication
import com.galnera.application.ui.main.MainActivity
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import java.time.Duration

/** The day's free batch greeting, offered by the main shell once the sign-in prompt is answered. */
class FreeGreetTest : AppTest() {

    @Test
    fun manGreetsTheSelectedCandidatesAtOnce() {
        signIn("gender" to 1)
        MyApplication.getInstance().setSignTime()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitForHttp()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        waitForHttp()
        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        root.measure(0, 0); root.layout(0, 0, 1080, 1920)
        // 晴天 is in the filter set but must not be in the result, so the dialog lists exactly the
        // three expected candidates.
        assertEquals(setOf("小雨", "阿木", "大海"), screenText(root).filter { it in setOf("小雨", "阿木", "大海", "晴天") }.toSet())

        // Leave 大海 out, then greet the others.
        var cell = findText(root, "大海")!!
        // Climbs from the text view to the direct child of the RecyclerView, so the click lands on
        // the row itself rather than its label.
        while (cell.parent !is RecyclerView) cell = cell.parent as View
        cell.performClick()
        findText(root, "一键搭讪")!!.performClick()
        waitForHttp()

        var partners = emptyList<String>()
        // The callback fills partners; the waitForHttp after it lets the callback run before the
        // comparison, and an error leaves the list empty.
        V2TIMManager.getConversationManager().getConversationList(object : V2TIMValueCallback<List<V2TIMConversation>> {
            override fun onSuccess(t: List<V2TIMConversation>) { partners = t.map { it.userID } }
            override fun onError(code: Int, desc: String) {}
        })
        waitForHttp()
        // Maps nickname to id across the backend's users, so the check compares ids rather than
        // names.
        val ids = backend.state.users.values.associate { it["nickname"] to it["id"] }
        assertEquals(setOf(ids["小雨"], ids["阿木"]), partners.toSet())
        assertFalse(dialog.isShowing)
        // Two users were greeted, yet the counter reads 1: the batch counts as one use.
        assertEquals(1, MyApplication.getInstance().myDaShanTimes)
    }
}
