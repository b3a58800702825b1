/*
 * Tests the paid one-to-one chat against the backend. signIn sets the user's gender, gold and VIP
 * state, and openChat opens a chat with the given partner. Each check reads gold, her wallet,
 * follower count or intimacy straight from the backend's maps. Messages go through the chat's own
 * EditText and 发送 button. The test then waits for HTTP and lays the screen out again so new rows
 * can be read. From the figures checked, a man who is not VIP pays 20 gold to unlock and 10 per
 * text. A VIP man skips unlocking and pays 8 per text or photo, and a woman pays nothing.
 */
package com.tencent.qcloud.tuikit.tuichat

import android.view.View
import android.widget.Button
import android.widget.EditText
import backend.MessagesRoutes
import backend.WalletRoutes
import com.galnera.application.ui.index3.PHONE
import com.galnera.application.ui.index3.allFragments
import com.galnera.application.ui.index3.layout
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney
import com.tencent.qcloud.tuikit.tuichat.dialog.qinmi.DialogQinMiDu
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ScreenAppTest

/** The one-to-one chat of a man who is not VIP with a woman: unlocking it, paid texts and photos. */
@Config(qualifiers = PHONE)
class ChatTest : ScreenAppTest() {

    private fun send(chat: TUIC2CChatActivity, text: String) {
        // Depth-first search of the view tree for the first view of type; when a label is given
        // the match is cast to Button and its text compared, so a label is only passed together
        // with Button.
        fun find(v: View, type: Class<out View>, label: String? = null): View? {
            if (type.isInstance(v) && (label == null || (v as Button).text == label)) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type, label)?.let { return it }
            return null
        }
        (find(chat.window.decorView, EditText::class.java) as EditText).setText(text)
        // Clicking 发送 sends the request that is charged or refused.
        find(chat.window.decorView, Button::class.java, "发送")!!.performClick()
        waitForHttp()
        // Lays the chat out again so the new message row exists for screenText.
        layout(chat)
    }

    /** Taps 解锁聊天 and confirms 解锁. */
    private fun unlock(chat: TUIC2CChatActivity) {
        findText(chat.window.decorView, "解锁聊天")!!.performClick()
        // The confirmation is the latest dialog shown, and its 解锁 button sends the unlock request.
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "解锁")!!.performClick()
        waitForHttp()
    }

    private fun noMoneyDialog(chat: TUIC2CChatActivity) =
        allFragments(chat.supportFragmentManager.fragments).filterIsInstance<DialogNoMoney>().firstOrNull()

    @Test
    fun manUnlocksTheChatWithGold() {
        val me = signIn("gender" to 1, "gold" to 100)
        val chat = openChat(woman())
        assertTrue(screenText(chat).contains("20金币即可解锁聊天"))

        findText(chat.window.decorView, "解锁聊天")!!.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(screenText(confirm.window!!.decorView).contains("使用20金币解锁聊天"))
        findText(confirm.window!!.decorView, "解锁")!!.performClick()
        waitForHttp()
        layout(chat)

        // 100 − 20 for the unlock.
        assertEquals(80, me["gold"])
        assertFalse(screenText(chat).contains("20金币即可解锁聊天"))
    }

    @Test
    fun unlockWithoutEnoughGoldIsRefusedAndTheBarStays() {
        val me = signIn("gender" to 1, "gold" to 19)
        val chat = openChat(woman())
        unlock(chat)
        layout(chat)

        // 19 is below the 20 needed, so nothing is taken.
        assertEquals(19, me["gold"])
        assertTrue(screenText(chat).contains("20金币即可解锁聊天"))
    }

    @Test
    fun manPaysPerTextAndSheEarnsIt() {
        val me = signIn("gender" to 1, "gold" to 100)
        val her = woman()
        val chat = openChat(her)
        unlock(chat)

        send(chat, "你好")
        // 100 − 20 to unlock − 10 for the text = 70.
        assertEquals(70, me["gold"])
        assertTrue(screenText(chat).contains("我：你好  +0.5元"))
        // She is credited 0.5 yuan, kept in hundredths as 50.
        assertEquals(50L, WalletRoutes.wallet(backend.state).money(her["id"] as String))
    }

    @Test
    fun textWithoutGoldIsNotSentAndShowsTheNoMoneyDialog() {
        val me = signIn("gender" to 1, "gold" to 25)
        val chat = openChat(woman())
        unlock(chat)

        send(chat, "在吗")
        // 25 − 20 = 5 after unlocking, below a text's 10, so the gold stays and the text is not
        // shown.
        assertEquals(5, me["gold"])
        val shown = screenText(chat)
        assertFalse(shown.contains("我：在吗"))
        assertTrue(shown.any { it.endsWith("余额已用完，去充值继续聊天") })
        val dialog = noMoneyDialog(chat)!!
        assertTrue(screenText(dialog.requireDialog().window!!.decorView).contains("去充值"))
    }

    @Test
    fun textBeforeUnlockingIsRefusedWithoutTheNoMoneyDialog() {
        val me = signIn("gender" to 1, "gold" to 100)
        val chat = openChat(woman())
        send(chat, "在吗")
        // Neither a charge nor the no-money dialog: the refusal comes from the locked chat, not
        // from the balance.
        assertEquals(100, me["gold"])
        assertFalse(screenText(chat).contains("我：在吗"))
        assertEquals(null, noMoneyDialog(chat))
    }

    @Test
    fun vipManChatsWithoutUnlockingAtTheVipPrice() {
        val me = signIn("gender" to 1, "gold" to 100, "is_vip" to 1)
        val chat = openChat(woman())
        assertFalse(screenText(chat).contains("20金币即可解锁聊天"))
        send(chat, "你好")
        // At the VIP price a text costs 8: 100 − 8 = 92, shown as 0.4 yuan for her.
        assertEquals(92, me["gold"])
        assertTrue(screenText(chat).contains("我：你好  +0.4元"))
    }

    @Test
    fun manPaysForAPhoto() {
        val me = signIn("gender" to 1, "gold" to 100, "is_vip" to 1)
        val her = woman()
        val chat = openChat(her)
        // PictureSelector ignores a start within 600 ms of the clock's start as a double click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        findText(chat.window.decorView, "照片")!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The photo button starts the picker for a result, and the test answers that request in
        // place of the gallery.
        val request = shadowOf(chat).nextStartedActivityForResult
        val photo = java.io.File(chat.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // compressPath and isCompressed point at the same small file written just above.
        val picked = arrayListOf(LocalMedia.generateLocalMedia(chat, photo.path).apply {
            mimeType = "image/jpeg"; compressPath = photo.path; isCompressed = true
        })
        shadowOf(chat).receiveResult(request.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked))
        waitForHttp()
        layout(chat)

        assertEquals(92, me["gold"])
        assertTrue(screenText(chat).contains("我：[图片]  +0.4元"))
        // The VIP photo price of 8 gold gives her 0.4 yuan, which is 40 in hundredths.
        assertEquals(40L, WalletRoutes.wallet(backend.state).money(her["id"] as String))
    }

    @Test
    fun firstVisitShowsHerCardAndAddFriendFollowsHer() {
        signIn("gender" to 1, "gold" to 100)
        val her = woman().apply { put("real_status", 1); put("bio", "喜欢旅行") }
        val chat = openChat(her)
        // Two seconds of looper time give the card time to appear after the chat opens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        layout(chat)
        val shown = screenText(chat)
        assertTrue(shown.containsAll(listOf("小美", "喜欢旅行", "加好友")))
        assertTrue(shown.any { it.endsWith("对方已通过真人认证，可以放心交友") })

        findText(chat.window.decorView, "加好友")!!.performClick()
        waitForHttp()
        layout(chat)
        assertFalse(screenText(chat).contains("加好友"))
        // Following her raised her follower count in the backend from 0 to 1.
        assertEquals(1, backend.state.users[her["id"]]!!["fans_num"])
    }

    @Test
    fun intimacyChipShowsTheLevelsOfTheirIntimacy() {
        val me = signIn("gender" to 1, "gold" to 100)
        val her = woman()
        // Added before the chat opens, so the chip shows 60 when it loads.
        MessagesRoutes.addIntimacy(backend.state, me["id"] as String, her["id"] as String, 60)
        val chat = openChat(her)
        assertEquals("60", chat.findViewById<android.widget.TextView>(com.galnera.application.R.id.tv_qmd).text.toString())

        chat.findViewById<View>(com.galnera.application.R.id.ll_qi_mi_du).performClick()
        waitForHttp()
        val dialog = allFragments(chat.supportFragmentManager.fragments).filterIsInstance<DialogQinMiDu>().single()
        val window = dialog.requireDialog().window!!.decorView
        // Exact width and a height of at most 1920 let the dialog's rows lay out before their text
        // is read.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        window.layout(0, 0, 1080, 1920)
        val shown = screenText(window)
        assertTrue(shown.containsAll(listOf("Lv.3 熟悉", "当前亲密度：60")))
        // Drops the | separators, then takes the rows from 相识 to two items past Lv.4, so the last
        // level's status is included.
        val rows = shown.filter { it != "|" }
        assertEquals(listOf("相识", "Lv.2", "已解锁", "熟悉", "Lv.3", "当前", "密友", "Lv.4", "未解锁"),
            rows.subList(rows.indexOf("相识"), rows.indexOf("Lv.4") + 2))
    }

    @Test
    fun womanTextsAManForFree() {
        val me = signIn("gender" to 0, "gold" to 0)
        val him = woman().apply { put("gender", 1); put("nickname", "小王") }
        val chat = openChat(him)
        // A woman gets no unlock bar at all.
        assertFalse(screenText(chat).any { it.endsWith("即可解锁聊天") })
        send(chat, "你好")
        assertEquals(0, me["gold"])
        // The text is sent and shown, and the 0 gold is not charged.
        assertTrue(screenText(chat).contains("我：你好"))
    }
}
