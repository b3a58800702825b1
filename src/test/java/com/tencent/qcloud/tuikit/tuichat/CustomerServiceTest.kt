/*
 * Signs in a man with zero gold, opens the main screen on tab index 3 and taps the 在线客服 row. It
 * then follows the started intent to check that the peer is a backend user marked is_kefu. After
 * opening that chat, it sends a message, checks the balance and starts a voice call. Every step
 * that reaches the backend runs waitForHttp and layout before the screen is read, because answers
 * arrive through the main looper.
 */
package com.tencent.qcloud.tuikit.tuichat

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.ui.index3.PHONE
import com.galnera.application.ui.index3.layout
import com.galnera.application.ui.main.MainActivity
import com.tencent.qcloud.tuikit.tuicallkit.base.BaseCallActivity
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ScreenAppTest

/** 我的 → 在线客服 opens a chat with customer service, where a man without gold texts and calls for free. */
@Config(qualifiers = PHONE)
class CustomerServiceTest : ScreenAppTest() {

    @Test
    fun customerServiceChatIsFreeForAManWithoutGold() {
        val me = signIn("gender" to 1, "gold" to 0)
        val main = open(MainActivity::class.java, Intent().putExtra("index", 3))
        waitForHttp()
        layout(main)
        var row: View = findText(main.window.decorView, "在线客服")!!
        // Climbs from the label to the RecyclerView's direct child so that the click lands on the
        // list item. A label with no RecyclerView above it ends in a failed cast.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(TUIC2CChatActivity::class.java.name, started.component!!.className)
        // The peer id comes from the intent's chatId extra; !! fails the test if the backend holds
        // no such user.
        val kefu = backend.state.users[started.getStringExtra("chatId")]!!
        assertEquals(1, kefu["is_kefu"])

        val chat = open(TUIC2CChatActivity::class.java, started)
        waitForHttp()
        layout(chat)
        // A chat that charged gold would show an unlock prompt ending in 即可解锁聊天.
        assertFalse(screenText(chat).any { it.endsWith("即可解锁聊天") })
        // single() fails if the chat shows no text field or more than one.
        val input = allViews(chat.window.decorView).filterIsInstance<EditText>().single()
        input.setText("怎么充值")
        allViews(chat.window.decorView).filterIsInstance<Button>().single { it.text == "发送" }.performClick()
        waitForHttp()
        layout(chat)
        assertTrue(screenText(chat).contains("我：怎么充值"))
        // The map signIn returned is the backend's own user map, so this reads the server-side
        // balance after the send.
        assertEquals(0, me["gold"])

        findText(chat.window.decorView, "语音")!!.performClick()
        // Runs the click's posted work so that the call screen has been started before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(BaseCallActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
    }

    /**
     * Lists the view and all its descendants depth first, hidden ones included, unlike screenText.
     */
    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()
}
