/*
 * Covers the two ways into recharging from a call. With no gold, the voice-call button on a
 * gender-0 user's profile shows a prompt whose OK closes it and starts the recharge screen. With
 * 30 gold the call starts, and posting call_no_money on LiveEventBus brings up the in-call prompt.
 * Its button leads to a pay dialog showing the balance, then to a pay-method dialog. The in-call
 * test checks the unpaid order and the unchanged gold, then hangs up in finally even when a check
 * fails.
 */
package com.galnera.application.ui.index4.mymoney

import android.view.View
import android.widget.TextView
import android.content.Intent
import android.os.Looper
import backend.WalletRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine
import com.tencent.qcloud.tuikit.tuicallkit.base.BaseCallActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ScreenAppTest

/** Topping up from the no-money prompt (a call without gold) and from the in-call prompt. */
class TopUpDialogsTest : ScreenAppTest() {

    @Test
    fun callWithoutGoldPromptsAndGoesToRecharge() {
        signIn("gender" to 1)
        val profile = openProfileOfAWoman()
        profile.findViewById<View>(R.id.ll_voice).performClick() // the call dialog checks the price at once
        waitForHttp()

        val prompt = ShadowDialog.getLatestDialog()
        prompt.findViewById<View>(R.id.tv_ok).performClick()
        // Idling lets the dismiss and the activity start run before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prompt.isShowing)
        assertEquals(MyMoneyActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    @Test
    fun inCallPromptTopsUpThroughThePayDialog() {
        val me = signIn("gender" to 1, "gold" to 30)
        val profile = openProfileOfAWoman()
        profile.findViewById<View>(R.id.ll_voice).performClick() // 30 gold pays a minute: the call starts
        waitForHttp()
        // The call screen is launched from the intent the voice tap started, so it runs with that
        // call's extras.
        val call = open(BaseCallActivity::class.java, shadowOf(profile).nextStartedActivity)
        waitForHttp()
        try {
            LiveEventBus.get<String>("call_no_money").post("") // what the per-minute balance check posts
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ok)
                .apply { assertEquals("立即充值", text.toString()) }.performClick()
            waitForHttp()
            val charge = ShadowDialog.getLatestDialog()
            // The pay dialog shows the 30 gold the user signed in with.
            assertEquals("余额30金币", charge.findViewById<TextView>(R.id.tv_gold).text.toString())
            charge.findViewById<View>(R.id.btn_submit).performClick() // the first amount is preselected
            shadowOf(Looper.getMainLooper()).idle()
            // Choosing Alipay in the pay-method dialog is what creates the order.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_alipay).performClick()
            waitForHttp()

            val order = WalletRoutes.wallet(backend.state).orders.values.single()
            // 600 cents is the ¥6 first amount that the pay dialog preselects.
            assertEquals(600L, order.cents)
            assertFalse(order.paid)
            // Gold stays at 30 because no provider notify was sent.
            assertEquals(30, backend.state.gold(me))
        } finally {
            // Hanging up in finally ends the call even when a check above fails.
            TUICallEngine.createInstance(call).hangup(null)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun openProfileOfAWoman(): android.app.Activity {
        // The first gender-0 user in the backend; first throws if there is none.
        val her = backend.state.users.values.first { it["gender"] == 0 }
        val profile = open(PersonalCenterActivity::class.java,
            Intent().putExtra("chatId", her["id"] as String))
        waitForHttp()
        return profile
    }
}
