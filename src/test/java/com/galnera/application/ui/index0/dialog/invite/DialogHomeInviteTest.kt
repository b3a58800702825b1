/*
 * Shows DialogHomeInvite twice for the same user, 阿木, each time as a fresh dialog over the home
 * tab built from a MatchApi list bean carrying only the user id, and records what its callback
 * reports. The first press of btn_submit must report free and the second not, and the second
 * dialog's text includes 确定.
 */
package com.galnera.application.ui.index0.dialog.invite

import android.view.View
import com.galnera.application.R
import com.galnera.application.ui.index0.Home
import com.galnera.application.ui.index0.SCREEN
import com.galnera.application.ui.index0.match.MatchApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import testsupport.AppTest

/**
 * The home video-call invite. Nothing in the app shows it (Index0Fragment.showInvitingDialog is never called),
 * so it is shown here as that method does, on the home tab.
 */
@Config(qualifiers = SCREEN)
class DialogHomeInviteTest : AppTest() {

    @Test
    fun firstVideoCallOfTheDayIsFreeTheNextIsNot() {
        signIn("gender" to 1)
        val home = Home()
        val amu = backend.state.users.values.first { it["nickname"] == "阿木" }
        val answers = mutableListOf<Pair<Boolean, String>>()
        fun invite(): DialogHomeInvite {
            // Only id is set; the name, age, city and greeting checked below appear after the
            // dialog's own request is answered during waitForHttp.
            val info = MatchApi.Bean.ListBean().apply { id = (amu["id"] as String).toInt() }
            val dialog = DialogHomeInvite(home.main, home.index0, info) { free, userId -> answers += free to userId }
            dialog.show()
            waitForHttp()
            return dialog
        }

        val first = invite()
        assertTrue(screenText(first.window!!.decorView).containsAll(listOf("阿木", "22岁 | 临沂市", "你好，我是阿木")))
        first.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        val second = invite()
        // The second invite only needs to offer 确定; its full text is not checked.
        assertTrue(screenText(second.window!!.decorView).contains("确定"))
        second.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        // The callback must fire once per press, in order, with the same id each time.
        assertEquals(listOf(true to amu["id"], false to amu["id"]), answers)
    }
}
