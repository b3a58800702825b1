/*
 * Sends a text message from a second backend user to the signed-in user. The test then opens
 * MainActivity on its 消息 tab and checks the conversation row, the chat that row opens, and the row
 * after reading. layout() here measures the window at exactly the PHONE screen size, which the
 * weighted list needs for its height.
 */
package com.galnera.application.ui.index3

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index3.message.MessageFragment
import com.galnera.application.ui.main.MainActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ScreenAppTest

/** 消息 → 消息 lists the conversations; a conversation opens the chat, which reads it. */
@Config(qualifiers = PHONE)
class ConversationListTest : ScreenAppTest() {

    @Test
    fun messageFromAnotherUserShowsUnreadAndOpensTheChat() {
        val me = signIn("gender" to 0)
        val other = backend.state.newUser("13700000001").apply { put("nickname", "小王"); put("gender", 1) }
        V2TIMManager.sendMessageAs(other["id"] as String, me["id"] as String,
            V2TIMManager.getMessageManager().createTextMessage("你好呀"))

        // Index 2 selects the 消息 tab. The second wait and layout let the conversation list load
        // after the tab is built.
        val main = open(MainActivity::class.java, Intent().putExtra("index", 2))
        waitForHttp()
        layout(main)
        waitForHttp()
        layout(main)
        val list = fragment<MessageFragment>(main).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row shows the sender's nickname, the last message and an unread count of 1.
        assertEquals(listOf("小王", "你好呀", "1"), screenText(row))

        // Tapping the row opens the C2C chat, with the sender's id as chatId.
        row.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(TUIC2CChatActivity::class.java.name, started.component!!.className)
        assertEquals(other["id"], started.getStringExtra("chatId"))
        val chat = open(TUIC2CChatActivity::class.java, started)
        waitForHttp()
        layout(chat)
        assertTrue(screenText(chat).contains("你好呀"))

        // After the chat was opened, the same row no longer shows the unread count.
        layout(main)
        assertEquals(listOf("小王", "你好呀"), screenText(list.findViewHolderForAdapterPosition(0)!!.itemView))
    }
}
