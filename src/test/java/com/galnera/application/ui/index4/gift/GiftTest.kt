/*
 * Checks gifts sent with gold, under phone qualifiers. openChat opens a one-to-one chat and lays
 * it out, sendGift opens the gift sheet from 礼物, taps a gift and submits, and history reads the
 * conversation back from the chat SDK. Tests compare the sender's gold and the receiver's money in
 * the backend, the gift messages sent and whether the SVGA player runs. The post tests publish a
 * post by the receiver and send the same gift from its detail page, where the backend also records
 * the post id.
 */
package com.galnera.application.ui.index4.gift

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.WalletRoutes
import com.galnera.application.R
import com.galnera.application.ui.index3.PHONE
import com.galnera.application.ui.index4.mymoney.Wallet
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.ScreenAppTest

/** Sending a gift from the chat; the backend debits the gold, the chat sends the gift message and plays it. */
@Config(qualifiers = PHONE)
class GiftTest : ScreenAppTest() {

    /**
     * chatType 1 opens a one-to-one chat, keyed by the user's id and titled by their nickname.
     */
    private fun openChat(with: Map<String, Any?>): Activity {
        val chat = open(TUIC2CChatActivity::class.java, Intent()
            .putExtra("chatId", with["id"] as String).putExtra("chatName", with["nickname"] as String)
            .putExtra("chatType", 1))
        waitForHttp()
        Wallet.layout(chat)
        return chat
    }

    /** Opens the gift sheet from the chat's 礼物 button, picks the gift at [index] and sends it. */
    private fun sendGift(chat: Activity, index: Int): android.app.Dialog {
        findText(chat.window.decorView, "礼物")!!.performClick()
        waitForHttp()
        // The gift sheet is the latest dialog shown; it is returned so tests can check whether it
        // closed.
        val sheet = ShadowDialog.getLatestDialog()
        Wallet.tapItem(sheet.findViewById<RecyclerView>(R.id.gv), index)
        sheet.findViewById<TextView>(R.id.btn_submit).performClick()
        waitForHttp()
        return sheet
    }

    /** A post [her] publishes, by its id. */
    private fun postOf(her: Map<String, Any?>): Int {
        // Publishes one post, then reads her first page; she has only this post, so the first
        // entry is its id.
        backendPost("api/topicdongtai/adddongtai", her["token"], "content" to "今天天气真好")
        val posts = com.google.gson.JsonParser.parseString(backendPost("api/topicdongtai/mydongtailist", her["token"], "page" to 1))
        return posts.asJsonObject["data"].asJsonArray[0].asJsonObject["id"].asInt
    }

    private fun openPost(postId: Int): Activity {
        val post = open(com.galnera.application.ui.index1.dynamic.DynamicDetailActivity::class.java,
            Intent().putExtra("id", postId))
        waitForHttp()
        Wallet.layout(post)
        return post
    }

    /** The gift messages ("text_link") of the conversation with [with], as their JSON. */
    private fun gifts(with: String): List<String> = history(with).mapNotNull { it.customElem?.data?.let(::String) }
        .filter { it.contains("\"businessID\":\"text_link\"") }

    /**
     * Fetches up to 20 messages. The callback fills list, waitForHttp lets it run, and an error
     * fails the test through AssertionError.
     */
    private fun history(with: String): List<V2TIMMessage> {
        var list: List<V2TIMMessage> = emptyList()
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(with, 20, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { list = t }
            override fun onError(code: Int, desc: String?) = throw AssertionError(desc)
        })
        waitForHttp()
        return list
    }

    @Test
    fun giftWithEnoughGoldIsPaidSentAndPlayed() {
        val me = signIn("gender" to 1, "gold" to 600)
        // The receiver is the first female user held by the backend state.
        val her = backend.state.users.values.first { it["gender"] == 0 }
        val chat = openChat(her)
        val sheet = sendGift(chat, 5) // 钻戒, 520 gold, animated
        val player = chat.findViewById<SVGAImageView>(R.id.mSVGAImageView)
        Wallet.waitFor { player.isAnimating }

        assertFalse(sheet.isShowing)
        // 600 − 520 leaves 80 gold. She gets half of 520, which is 260 gold; at 10 gold a yuan
        // that is 26.00, stored as 2600.
        assertEquals(80, backend.state.gold(me))
        assertEquals(2600L, WalletRoutes.wallet(backend.state).money(her["id"] as String))
        val gift = gifts(her["id"] as String).single()
        // The single gift message names the gift and points at its animation file.
        assertTrue(gift, gift.contains("\"text\":\"钻戒x1\"") && gift.contains("static/gift/6.svga"))
        // The chat shows the sent gift as a line starting 我：钻戒x1.
        assertTrue(screenText(chat).any { it.startsWith("我：钻戒x1") })
    }

    @Test
    fun tooLittleGoldIsRefusedAndShownWithoutSendingAnything() {
        val me = signIn("gender" to 1, "gold" to 100)
        val her = backend.state.users.values.first { it["gender"] == 0 }
        val chat = openChat(her)
        // 100 gold is below the 520 that the 钻戒 costs.
        val sheet = sendGift(chat, 5)

        assertTrue(screenText(chat).contains("金币不足"))
        // On refusal the sheet stays open, nothing is charged, no message goes out and nothing
        // plays.
        assertTrue(sheet.isShowing)
        assertEquals(100, backend.state.gold(me))
        assertTrue(gifts(her["id"] as String).isEmpty())
        assertFalse(chat.findViewById<SVGAImageView>(R.id.mSVGAImageView).isAnimating)
    }

    @Test
    fun giftOnAPostPaysItsAuthorAndTheSheetSendsTheMessage() {
        val me = signIn("gender" to 1, "gold" to 600)
        val her = backend.state.users.values.first { it["gender"] == 0 }
        val postId = postOf(her)
        val post = openPost(postId)

        post.findViewById<android.view.View>(R.id.ll_gift).performClick()
        waitForHttp()
        val sheet = ShadowDialog.getLatestDialog()
        Wallet.tapItem(sheet.findViewById<RecyclerView>(R.id.gv), 5)
        sheet.findViewById<TextView>(R.id.btn_submit).performClick()
        // The post page plays gifts in its own animationView, not the chat's player.
        val player = post.findViewById<SVGAImageView>(R.id.animationView)
        Wallet.waitFor { player.drawable is SVGADrawable } // loaded and started (the post page keeps it after playing)

        assertEquals(80, backend.state.gold(me))
        assertEquals(2600L, WalletRoutes.wallet(backend.state).money(her["id"] as String))
        // The backend's only recorded gift carries the post's id.
        assertEquals(postId.toString(), WalletRoutes.wallet(backend.state).giftsGiven.single().postId)
        // A gift on a post still sends her the gift message.
        assertTrue(gifts(her["id"] as String).single().contains("\"text\":\"钻戒x1\""))
    }

    @Test
    fun aSecondAnimatedGiftOnAPostPlaysOnceTheFirstHasEnded() {
        // 1200 gold covers two 钻戒, 1040 gold in all.
        signIn("gender" to 1, "gold" to 1200)
        val her = backend.state.users.values.first { it["gender"] == 0 }
        val post = openPost(postOf(her))
        val player = post.findViewById<SVGAImageView>(R.id.animationView)
        player.loops = 5 // a five-second animation: the second gift is sent while the first plays
        // Drawables already seen. A drawable not in this list proves that a fresh animation
        // started.
        val played = mutableListOf<android.graphics.drawable.Drawable>()
        repeat(2) {
            post.findViewById<android.view.View>(R.id.ll_gift).performClick()
            waitForHttp()
            val sheet = ShadowDialog.getLatestDialog()
            Wallet.tapItem(sheet.findViewById<RecyclerView>(R.id.gv), 5)
            sheet.findViewById<TextView>(R.id.btn_submit).performClick()
            Wallet.waitFor { player.drawable is SVGADrawable && player.drawable !in played } // the second waits for the first
            played.add(player.drawable)
        }
    }
}
