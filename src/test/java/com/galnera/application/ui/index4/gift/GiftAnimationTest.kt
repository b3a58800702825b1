/*
 * Checks the gift animation files. animatedGifts asks the backend's gift list and keeps the
 * entries with an animation path. Opening the main screen on index 2 must download each of those
 * files into Constants.FILE_PATH with a matching MD5. A gift message arriving in an open chat must
 * start the chat's SVGA player.
 */
package com.galnera.application.ui.index4.gift

import android.content.Intent
import com.blankj.utilcode.util.FileUtils
import com.galnera.application.R
import com.galnera.application.ui.index4.mymoney.Wallet
import com.galnera.application.ui.main.MainActivity
import com.galnera.mylibrary.utils.Constants
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import testsupport.ScreenAppTest

/** The gifts' animation files are fetched ahead; a gift received in an open chat plays. */
class GiftAnimationTest : ScreenAppTest() {

    /**
     * Posts giftlist with the user's token, parses the data array and keeps the entries whose
     * special field is non-empty.
     */
    private fun animatedGifts(user: Map<String, Any?>) =
        JsonParser.parseString(backendPost("api/gift/giftlist", user["token"])).asJsonObject["data"].asJsonArray
            .map { it.asJsonObject }.filter { it["special"].asString.isNotEmpty() }

    @Test
    fun theMessagesTabFetchesEachAnimationFileAhead() {
        val me = signIn("gender" to 1)
        open(MainActivity::class.java, Intent().putExtra("index", 2))
        waitForHttp()

        val gifts = animatedGifts(me)
        // The backend lists three animated gifts.
        assertEquals(3, gifts.size)
        for (gift in gifts) {
            // Each file is saved under the last path segment of its special address.
            val file = File(Constants.FILE_PATH, gift["special"].asString.substringAfterLast('/'))
            // Downloads run in the background, so each file is polled for.
            Wallet.waitFor { file.exists() }
            // The backend's md5 is compared with the file's digest in lower case.
            assertEquals(gift["md5"].asString, FileUtils.getFileMD5ToString(file).lowercase())
        }
    }

    @Test
    fun aGiftReceivedInTheOpenChatPlays() {
        val me = signIn("gender" to 0)
        val him = backend.state.newUser("13922223333").apply { put("gender", 1); put("gold", 2000) }
        val chat = open(TUIC2CChatActivity::class.java, Intent().putExtra("chatId", him["id"] as String)
            .putExtra("chatName", him["nickname"] as String).putExtra("chatType", 1))
        waitForHttp()
        val player = chat.findViewById<SVGAImageView>(R.id.mSVGAImageView)

        // He sends 跑车 from his phone: paid through the backend, then his gift message.
        backendPost("api/gift/givegift", him["token"], "user_id" to me["id"]!!, "gift_id" to 7, "number" to 1)
        val car = animatedGifts(him).first { it["id"].asString == "7" }
        // The message carries the gift's text, image, animation and md5, serialized by Gson as the
        // custom payload.
        val gift = CustomHelloMessage().apply {
            text = "跑车x1"; link = car["image"].asString; svga = car["special"].asString; md5 = car["md5"].asString
        }
        // Sent as him to me, so it arrives in the open chat as a received message.
        V2TIMManager.sendMessageAs(him["id"] as String, me["id"] as String,
            V2TIMManager.getMessageManager().createCustomMessage(Gson().toJson(gift).toByteArray(), "跑车x1", null))
        Wallet.waitFor { player.isAnimating }
    }
}
