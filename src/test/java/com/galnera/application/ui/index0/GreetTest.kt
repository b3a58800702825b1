/*
 * Drives the greet button on a row of the home tab's recommended list, with Home opening
 * MainActivity and finding rows by nickname, and history reading up to 20 one-to-one messages with
 * a user from the IM SDK. A man's tap sends one of four canned texts and turns the button into 私信,
 * which survives a refresh. An unverified woman is sent to AuthenticationCenterActivity with a
 * toast and nothing is sent. A verified woman is first sent to the greeting-settings screen, then,
 * once a text greeting is stored on the backend, sends that text.
 */
package com.galnera.application.ui.index0

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index4.authenticationcenter.AuthenticationCenterActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

/** Greeting one user from the recommended list. */
@Config(qualifiers = SCREEN)
class GreetTest : AppTest() {

    /**
     * The callback writes messages and waitForHttp lets it run before returning; on error the list
     * stays empty.
     */
    private fun history(userId: String): List<V2TIMMessage> {
        var messages: List<V2TIMMessage> = emptyList()
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, 20, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) { messages = t }
                override fun onError(code: Int, desc: String) {}
            })
        waitForHttp()
        return messages
    }

    @Test
    fun manGreetsWithACannedTextAndTheButtonTurnsToMessage() {
        signIn("gender" to 1)
        val home = Home()
        val list = home.index0.fragment0!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The id is needed because history reads the conversation by user id, not nickname.
        val amu = backend.state.users.values.first { it["nickname"] == "阿木" }["id"] as String
        home.row(list, "阿木").findViewById<View>(R.id.btn_hello).performClick()
        waitForHttp()

        // single() also fails the test if more than one message went out.
        val sent = history(amu).single()
        assertTrue(sent.isSelf)
        // The sent text is passed as the failure message, so a mismatch shows what was actually
        // sent.
        assertTrue(sent.textElem.text, sent.textElem.text in listOf("你好", "在吗", "来聊聊", "聊聊天啊"))
        val row = home.row(list, "阿木")
        assertTrue(home.texts(row).contains("私信"))
        assertEquals(View.GONE, row.findViewById<View>(R.id.btn_hello).visibility)
        // The backend knows they have greeted: after a pull to refresh the row still offers 私信.
        val before = home.index0.fragment0!!.adapter!!.data
        // The two seconds of looper time let the pull-to-refresh start its request before
        // waitForHttp waits for the answer.
        home.index0.fragment0!!.requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.srl).autoRefresh()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        waitForHttp()
        // Comparing by identity proves the adapter holds a fresh list, so the 私信 check below reads
        // reloaded data rather than the row's local state.
        assertTrue(before !== home.index0.fragment0!!.adapter!!.data)
        assertTrue(home.texts(home.row(list, "阿木")).contains("私信"))
    }

    @Test
    fun unverifiedWomanIsSentToTheVerificationCentre() {
        // gender 0 with no real_status is the unverified case.
        signIn("gender" to 0)
        val home = Home()
        val list = home.index0.fragment0!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val qingtian = backend.state.users.values.first { it["nickname"] == "晴天" }["id"] as String
        home.row(list, "晴天").findViewById<View>(R.id.btn_hello).performClick()
        waitForHttp()

        assertEquals(AuthenticationCenterActivity::class.java.name,
            shadowOf(home.main).nextStartedActivity.component!!.className)
        // The toast's text is read from its view, so the toast must have been shown with one.
        assertEquals(listOf("请先完成实名或真人认证"), screenText(ShadowToast.getLatestToast().view!!))
        // No message may exist, which shows the check happens before anything is sent.
        assertTrue(history(qingtian).isEmpty())
    }

    @Test
    fun verifiedWomanSendsHerOwnGreetingOrIsAskedToSetOne() {
        // real_status 1 marks her verified; the returned user's token is used below to store a
        // greeting.
        val me = signIn("gender" to 0, "real_status" to 1)
        val home = Home()
        val list = home.index0.fragment0!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        home.row(list, "晴天").findViewById<View>(R.id.btn_hello).performClick()
        waitForHttp()
        // With no greeting stored, the tap ends in a toast and the settings screen instead of a
        // message.
        assertEquals(listOf("请先设置招呼内容"), screenText(ShadowToast.getLatestToast().view!!))
        assertEquals("com.galnera.application.ui.index4.zh.ZhSettingActivity",
            shadowOf(home.main).nextStartedActivity.component!!.className)

        // With a text greeting set (as 招呼设置 stores it), that greeting is sent.
        backendPost("api/user/addgreetcontent", me["token"], "type" to 0, "content" to "哥哥你好呀")
        // A user not greeted before, so the history read below holds just this message and
        // single() holds.
        home.row(list, "可可").findViewById<View>(R.id.btn_hello).performClick()
        waitForHttp()
        val keke = backend.state.users.values.first { it["nickname"] == "可可" }["id"] as String
        assertEquals("哥哥你好呀", history(keke).single().textElem.text)
    }
}
