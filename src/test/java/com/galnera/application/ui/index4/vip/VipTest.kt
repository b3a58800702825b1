/*
 * Exercises VIP purchase through VipActivity and the DialogChatVip sheet against the test backend.
 * Each purchase taps a plan, then payWith clicks submit and a pay method in the latest dialog. The
 * single order in the wallet routes is then inspected. The tests check that an order is created
 * unpaid and that membership and gold change only after Wallet.providerNotify.
 */
package com.galnera.application.ui.index4.vip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.WalletRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.mymoney.Wallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import testsupport.ScreenAppTest

/** Buying or renewing VIP; the membership starts only with the provider's notify. */
class VipTest : ScreenAppTest() {

    /**
     * Turns epoch seconds into a yyyy-MM-dd day in the JVM's default zone, for comparison with the
     * screen's end date.
     */
    private fun day(seconds: Long) = SimpleDateFormat("yyyy-MM-dd").format(Date(seconds * 1000))

    /** Pays the chosen plan in the pay sheet that opens on 立即开通. */
    private fun payWith(button: View, method: Int) {
        button.performClick()
        waitForHttp()
        // The pay sheet is taken as the latest shown dialog, so no other dialog may open between
        // the two clicks.
        ShadowDialog.getLatestDialog().findViewById<View>(method).performClick()
        waitForHttp()
    }

    @Test
    fun membershipStartsOnlyWhenTheProviderNotifiesThePayment() {
        val me = signIn("gender" to 1)
        val screen = openController(VipActivity::class.java)
        val activity = screen.get()
        waitForHttp()
        assertEquals("未开通会员", activity.findViewById<TextView>(R.id.tv_vip_time).text.toString())

        Wallet.tapItem(activity.findViewById(R.id.recyclerView), 1) // 3个月, ¥78, 400 gold
        payWith(activity.findViewById(R.id.btn_submit), R.id.ll_alipay)
        // Polls until the screen reports the payment unfinished, since the pay flow returns before
        // any provider confirmation.
        Wallet.waitFor { findText(activity.window.decorView, "支付未完成") != null }
        val order = WalletRoutes.wallet(backend.state).orders.values.single()
        // ¥78 is stored as 7800 cents.
        assertEquals(7800L, order.cents)
        assertFalse(order.paid)
        assertEquals(0, me["is_vip"])

        Wallet.providerNotify(order.orderNo)
        // The notify is sent twice; the assertions below show the membership and 400 gold granted
        // only once.
        Wallet.providerNotify(order.orderNo)
        assertEquals(1, me["is_vip"])
        assertEquals(400, backend.state.gold(me))
        val end = (me["vip_endtime"] as String).toLong()
        // 90 days is 7,776,000 seconds from now; the 60-second tolerance covers the time between
        // the backend's reading of the clock and this one.
        assertTrue(Math.abs(end - (System.currentTimeMillis() / 1000 + 90 * 86400L)) < 60)

        // Resuming reloads the screen so it shows the new end date.
        Wallet.resume(screen)
        assertEquals("会员有效期至" + day(end), activity.findViewById<TextView>(R.id.tv_vip_time).text.toString())
    }

    @Test
    fun renewalExtendsFromTheCurrentEnd() {
        val end = System.currentTimeMillis() / 1000 + 10 * 86400L
        val me = signIn("gender" to 1, "is_vip" to 1, "vip_endtime" to end.toString())
        val activity = open(VipActivity::class.java)
        waitForHttp()
        assertEquals("会员有效期至" + day(end), activity.findViewById<TextView>(R.id.tv_vip_time).text.toString())

        payWith(activity.findViewById(R.id.btn_submit), R.id.ll_alipay) // the first plan, 1个月, is preselected
        Wallet.providerNotify(WalletRoutes.wallet(backend.state).orders.values.single().orderNo)
        // Renewal adds 30 days (2,592,000 seconds) to the existing end, not to the current time.
        assertEquals((end + 30 * 86400L).toString(), me["vip_endtime"])
    }

    @Test
    fun theVipSheetOrdersThroughWechatPayUnpaid() {
        val me = signIn("gender" to 1)
        val host = open(AppCompatActivity::class.java)
        val sheet = DialogChatVip.newInstance(Bundle().apply { putInt("type", 1) })
        sheet.show(host.supportFragmentManager, "DialogChatVip")
        waitForHttp()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        Wallet.tapItem(list, 2) // 12个月, ¥268
        payWith(sheet.requireView().findViewById(R.id.btn_submit), R.id.ll_wx)

        val order = WalletRoutes.wallet(backend.state).orders.values.single()
        assertEquals("wechat", order.payType)
        // ¥268 is stored as 26800 cents, and paying through ll_wx records payType wechat.
        assertEquals(26800L, order.cents)
        assertFalse(order.paid)
        assertEquals(0, me["is_vip"])
    }
}
