/*
 * Checks the balance-to-gold exchange. openFromWallet reaches the exchange screen the way the
 * wallet screen starts it, reusing the intent that screen fires. Tests fund the balance through
 * the backend wallet, pick a preset or custom amount in the list and submit. They then compare the
 * shown balance, the backend's gold and the exchange log.
 */
package com.galnera.application.ui.index4.exchange

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.WalletRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.mymoney.Wallet
import com.galnera.application.ui.index4.withdrawal.WithdrawalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ScreenAppTest

/** Exchanging the cash balance for gold, and the exchange log. */
class ExchangeTest : ScreenAppTest() {

    private fun openFromWallet(): ExchangeActivity {
        val wallet = open(WithdrawalActivity::class.java)
        waitForHttp()
        wallet.findViewById<View>(R.id.ll_exchange).performClick()
        // Opening with the wallet's started intent keeps whatever extras the wallet passes.
        val activity = open(ExchangeActivity::class.java, shadowOf(wallet).nextStartedActivity)
        waitForHttp()
        Wallet.layout(activity)
        return activity
    }

    @Test
    fun exchangeMovesBalanceToGoldAndIsLogged() {
        val me = signIn("gender" to 0)
        // 10000 in the backend wallet shows as 100.00 on screen.
        WalletRoutes.addMoney(backend.state, me, 10000, "gift", "礼物收益")
        // The recharged 66 gold makes the gold check 66 + 500, and lets the log test prove
        // recharges stay out of it.
        Wallet.rechargePaid(me, 1) // 66 gold, not an exchange
        val activity = openFromWallet()
        assertEquals("100.00", activity.findViewById<TextView>(R.id.tv_money).text.toString())

        Wallet.tapItem(activity.findViewById(R.id.recyclerView), 1) // 50元 → 500 gold
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        assertTrue(screenText(activity).contains("兑换成功"))
        assertEquals("50.00", activity.findViewById<TextView>(R.id.tv_money).text.toString())
        // The balance drops from 100.00 to 50.00, and gold rises by 500 on top of the recharged
        // 66.
        assertEquals(66 + 500, backend.state.gold(me))

        activity.findViewById<View>(R.id.tv_history).performClick()
        // The log opens from the intent that 兑换记录 started.
        val log = open(ExchangeLogActivity::class.java, shadowOf(activity).nextStartedActivity)
        waitForHttp()
        Wallet.layout(log)
        val rows = screenText(log)
        assertTrue(rows.containsAll(listOf("余额兑换金币", "+500金币")))
        // No row starts with 充值, so the log lists exchanges only.
        assertTrue(rows.none { it.startsWith("充值") })
    }

    @Test
    fun customAmountIsConfirmedAndRefusedPastTheBalance() {
        val me = signIn("gender" to 0)
        // 2000 shows as 20.00, less than the 30元 typed below.
        WalletRoutes.addMoney(backend.state, me, 2000, "gift", "礼物收益")
        val activity = openFromWallet()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        Wallet.tapItem(list, -1)
        Wallet.type(Wallet.row(list).findViewById(R.id.et_custom), "30")
        activity.findViewById<View>(R.id.btn_submit).performClick()

        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // 30元 is quoted as 300 gold, the same 10-to-1 rate as the 50元 preset.
        assertTrue(screenText(dialog).contains("使用30元\n兑换300金币"))
        findText(dialog, "确定")!!.performClick()
        waitForHttp()
        // The refusal comes only after confirming. Gold stays 0 and the balance still reads 20.00.
        assertTrue(screenText(activity).contains("余额不足"))
        assertEquals(0, backend.state.gold(me))
        assertEquals("20.00", activity.findViewById<TextView>(R.id.tv_money).text.toString())
    }
}
