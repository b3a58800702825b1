/*
 * Drives the in-process IM service directly, without the app's test base. It logs in as 31001,
 * injects a text from 31002, and checks the conversation list and the unread totals. Callbacks are
 * posted to the main looper, so every call is followed by idle() before its result is read.
 * Logging out after each test keeps the next one from starting signed in.
 */
package com.tencent.imsdk.v2

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.tencent.qcloud.tim.demo.signature.GenerateUserSig
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-process IM service: a message another user sends reaches the logged-in user's conversation list. */
@RunWith(RobolectricTestRunner::class)
class IMServiceTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun logout() {
        TUILogin.logout(null)
        idle()
    }

    @Test
    fun messageFromAnotherUserIsUnreadInTheConversationList() {
        var login = ""
        val callback = object : TUICallback() {
            override fun onSuccess() { login = "ok" }
            override fun onError(errorCode: Int, errorMessage: String) { login = "refused" }
        }
        // A made-up signature is refused, while one from GenerateUserSig for the same user is
        // accepted; the shared callback keeps only the latest outcome.
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, "31001", "forged", callback)
        idle()
        assertEquals("refused", login)
        TUILogin.login(RuntimeEnvironment.getApplication(), 0, "31001", GenerateUserSig.genTestUserSig("31001"), callback)
        idle()
        assertEquals("ok", login)

        val totals = mutableListOf<Long>()
        // Registered before the message arrives, so the change from 0 to 1 is recorded.
        V2TIMManager.getConversationManager().addConversationListener(object : V2TIMConversationListener() {
            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) { totals += totalUnreadCount }
        })
        // Puts a message from 31002 to 31001 into the service as if the other user had sent it.
        V2TIMManager.sendMessageAs("31002", "31001", V2TIMManager.getMessageManager().createTextMessage("你好"))
        idle()

        var conversations: List<V2TIMConversation> = emptyList()
        V2TIMManager.getConversationManager().getConversationList(object : V2TIMValueCallback<List<V2TIMConversation>> {
            override fun onSuccess(t: List<V2TIMConversation>) { conversations = t }
            override fun onError(code: Int, desc: String) {}
        })
        idle()
        val conversation = conversations.single { it.userID == "31002" }
        assertEquals(1, conversation.unreadCount)
        assertEquals("你好", conversation.lastMessage.textElem.text)
        assertFalse(conversation.lastMessage.isSelf)
        // Exactly one total change so far.
        assertEquals(listOf(1L), totals)

        // Marking the conversation read drops the total back to 0, giving a second change.
        V2TIMManager.getMessageManager().markC2CMessageAsRead("31002", null)
        idle()
        assertEquals(listOf(1L, 0L), totals)
    }
}
