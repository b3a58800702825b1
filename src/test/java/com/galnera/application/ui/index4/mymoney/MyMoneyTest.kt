/*
 * Tests the gold recharge screen against the backend's wallet routes. A chosen item or custom
 * amount plus a pay method creates an order in WalletRoutes.wallet. The order stays unpaid and
 * adds no gold until Wallet.providerNotify calls the notify endpoint. Amounts are kept in cents,
 * and items give ten gold per yuan plus first-recharge and member extras. The tests also check
 * that repeated notifies credit once, that custom amounts are confirmed in a dialog, that an
 * over-limit amount makes no order, and that the balance reloads on resume.
 */
package com.galnera.application.ui.index4.mymoney

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.WalletRoutes
import com.galnera.application.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import testsupport.ScreenAppTest

/** Recharge gold on 我的余额. */
class MyMoneyTest : ScreenAppTest() {

    @Test
    fun alipayOrderStaysUnpaidUntilTheProviderNotifies() {
        val user = signIn("gender" to 1)
        // This test keeps the controller so it can pause and resume the screen later; the others
        // need only the activity.
        val screen = openController(MyMoneyActivity::class.java)
        val activity = screen.get()
        waitForHttp()
        // Laid out at 1080x1920 so the list has built its rows before they are read and tapped.
        Wallet.layout(activity)
        assertEquals("0", activity.findViewById<TextView>(R.id.tv_gold).text.toString())

        Wallet.tapItem(activity.findViewById(R.id.recyclerView), 2) // ¥68
        activity.findViewById<View>(R.id.ll_alipay_pay).performClick()
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        // Polls for up to 10 s, running the looper and pending requests between checks, until the
        // unpaid notice appears.
        Wallet.waitFor { findText(activity.window.decorView, "支付未完成") != null }

        val order = WalletRoutes.wallet(backend.state).orders.values.single()
        assertEquals("alipay", order.payType)
        // ¥68 is stored as 6800 cents.
        assertEquals(6800L, order.cents)
        assertFalse(order.paid)
        assertEquals(0, backend.state.gold(user))

        Wallet.providerNotify(order.orderNo)
        // The second notify for the same order checks that the credit happens only once.
        Wallet.providerNotify(order.orderNo)
        assertTrue(order.paid)
        assertEquals(680 + 68, backend.state.gold(user)) // first recharge adds its amount in gold, once

        Wallet.resume(screen)
        // 748 = 680 gold for ¥68 plus 68 first-recharge gold, shown only after the resume reload.
        assertEquals("748", activity.findViewById<TextView>(R.id.tv_gold).text.toString())
    }

    @Test
    fun customAmountIsConfirmedWithItsGoldAndWechatPayLeavesTheOrderUnpaid() {
        val user = signIn("gender" to 1)
        val activity = open(MyMoneyActivity::class.java)
        waitForHttp()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Position -1 is the last row, the custom-amount row that holds et_custom.
        Wallet.tapItem(list, -1)
        Wallet.type(Wallet.row(list).findViewById(R.id.et_custom), "50")
        activity.findViewById<View>(R.id.ll_wechat_pay).performClick()
        activity.findViewById<View>(R.id.btn_submit).performClick()

        val dialog = ShadowDialog.getLatestDialog()
        // 50 yuan gives 500 gold, the same ten gold per yuan as the fixed items.
        assertTrue(screenText(dialog.window!!.decorView).contains("充值50元\n得到500金币"))
        findText(dialog.window!!.decorView, "确定")!!.performClick()
        waitForHttp()

        val order = WalletRoutes.wallet(backend.state).orders.values.single()
        assertEquals("wechat", order.payType)
        assertEquals(5000L, order.cents)
        assertFalse(order.paid)
        assertEquals(0, backend.state.gold(user))
        // The order exists but stays unpaid, while the screen reports that WeChat Pay could not be
        // started.
        assertTrue(screenText(activity).contains("未能调起微信支付"))
    }

    @Test
    fun refusedOrderShowsTheReasonAndOffersServiceRecharge() {
        signIn("gender" to 1)
        val activity = open(MyMoneyActivity::class.java)
        waitForHttp()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        Wallet.tapItem(list, -1)
        // 60000 is above the 50000-yuan limit that the refusal names.
        Wallet.type(Wallet.row(list).findViewById(R.id.et_custom), "60000")
        activity.findViewById<View>(R.id.btn_submit).performClick()
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
        waitForHttp()

        assertTrue(screenText(activity).contains("单笔充值不能超过50000元"))
        assertTrue(screenText(ShadowDialog.getLatestDialog().window!!.decorView).contains("USDT客服代充"))
        // A refused amount leaves no order stored.
        assertTrue(WalletRoutes.wallet(backend.state).orders.isEmpty())
    }

    @Test
    fun memberGetsTheItemsVipBonusOnTopWhenPaid() {
        // vip_endtime is one day (86400 s) ahead in Unix seconds, so the membership is current.
        val user = signIn("gender" to 1, "is_vip" to 1, "vip_endtime" to (System.currentTimeMillis() / 1000 + 86400).toString())
        val activity = open(MyMoneyActivity::class.java)
        waitForHttp()
        Wallet.layout(activity)
        assertTrue(screenText(activity).contains("会员加赠20金币"))
        Wallet.tapItem(activity.findViewById(R.id.recyclerView), 2) // ¥68, members +20
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()

        Wallet.providerNotify(WalletRoutes.wallet(backend.state).orders.values.single().orderNo)
        // 768 = 680 item gold + 20 member bonus + 68 first-recharge gold.
        assertEquals(680 + 20 + 68, backend.state.gold(user))
    }
}
