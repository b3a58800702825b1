/*
 * Tests cash withdrawal from the wallet on WithdrawalActivity and its log screen, against the test
 * backend. Users are seeded with a verification status, a balance in cents and, through backend
 * posts, a bound Alipay account or bank card. The tests then drive the screen's buttons and
 * compare the shown balance and log text with the withdrawals recorded in the wallet routes. A
 * withdrawal debits the balance when submitted. An operator rejection refunds it.
 */
package com.galnera.application.ui.index4.withdrawal

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.WalletRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.authenticationcenter.AuthenticationCenterActivity
import com.galnera.application.ui.index4.mymoney.Wallet
import com.galnera.application.ui.index4.setting.accountsecurity.alipaybind.AlipayBindActivity
import com.galnera.application.ui.index4.setting.accountsecurity.bankcard.BankCardBindActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ScreenAppTest

/** The wallet's cash withdrawal and its log. */
class WithdrawalTest : ScreenAppTest() {

    /**
     * Lays out only after loading, so the amount list and texts are already bound.
     */
    private fun open(): WithdrawalActivity {
        val activity = open(WithdrawalActivity::class.java)
        waitForHttp()
        Wallet.layout(activity)
        return activity
    }

    /** A verified user with [cents] of balance and an Alipay account bound, on the withdrawal screen. */
    private fun openWithAlipayBound(cents: Long): WithdrawalActivity {
        // idcard_status 1 marks the user verified, so submit does not stop at the real-name
        // dialog.
        val me = signIn("gender" to 0, "idcard_status" to 1)
        // The balance is added in cents: 12000 shows as 120.00.
        WalletRoutes.addMoney(backend.state, me, cents, "gift", "礼物收益")
        // type 1 binds an Alipay account; the log later names it by the last four digits of
        // banknumber, 5678.
        backendPost("api/User/addalipayaccount", me["token"], "type" to 1, "realname" to "王芳",
            "banknumber" to "13812345678", "bankname" to "110101199003074477")
        return open()
    }

    private fun text(activity: WithdrawalActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun withoutABoundAccountEachMethodLeadsToItsBindScreen() {
        signIn("gender" to 0, "idcard_status" to 1)
        val activity = open()
        assertEquals("未绑定", text(activity, R.id.tv_shou_quan_alipay))
        assertEquals("未绑定", text(activity, R.id.tv_bank_bind))

        activity.findViewById<View>(R.id.ll_alipay_pay).performClick()
        // nextStartedActivity removes the intent it returns, so each assertion checks the intent
        // started by the click just before it.
        assertEquals(AlipayBindActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.linearLayout4).performClick()
        assertEquals(BankCardBindActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withdrawalToTheBoundAlipayDebitsTheBalanceAndIsLoggedPending() {
        val activity = openWithAlipayBound(12000)
        assertEquals("120.00", text(activity, R.id.tv_money))
        assertEquals("已绑定", text(activity, R.id.tv_shou_quan_alipay))

        activity.findViewById<View>(R.id.ll_alipay_pay).performClick()
        activity.findViewById<View>(R.id.btn_submit).performClick() // the first amount, 50, is preselected
        waitForHttp()
        assertTrue(screenText(activity).contains("提现申请已提交"))
        // 120.00 minus the preselected 50 leaves 70.00, debited at once while the withdrawal is
        // still pending.
        assertEquals("70.00", text(activity, R.id.tv_money))
        // Status 0 is the pending state the log shows as 待审核.
        assertEquals(0, WalletRoutes.wallet(backend.state).withdrawals.single().status)

        activity.findViewById<View>(R.id.tv_log).performClick()
        // The log screen is built from the intent that tv_log started.
        val log = open(WithdrawalLogActivity::class.java, shadowOf(activity).nextStartedActivity)
        waitForHttp()
        Wallet.layout(log)
        assertTrue(screenText(log).containsAll(listOf("提现到支付宝(尾号5678)", "50.00元", "待审核")))
    }

    @Test
    fun anAlipayAuthorizedInSettingsIsBoundForWithdrawal() {
        val me = signIn("gender" to 0, "idcard_status" to 1)
        WalletRoutes.addMoney(backend.state, me, 6000, "gift", "礼物收益")
        backendPost("api/User/bindalipayaccount", me["token"], "auth_code" to "20240001") // 账号安全 → 支付宝 authorization
        val activity = open()
        assertEquals("已绑定", text(activity, R.id.tv_shou_quan_alipay))
        activity.findViewById<View>(R.id.ll_alipay_pay).performClick()
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        // The tail 0001 matches the end of the auth_code sent when binding.
        assertEquals("提现到支付宝(尾号0001)", WalletRoutes.wallet(backend.state).withdrawals.single().title)
    }

    @Test
    fun rejectedWithdrawalIsRefundedAndShownRejected() {
        val me = signIn("gender" to 0, "idcard_status" to 1)
        WalletRoutes.addMoney(backend.state, me, 5000, "gift", "礼物收益")
        // type 2 binds a bank card; the log shows the card number's last four digits, 3445.
        backendPost("api/User/addalipayaccount", me["token"], "type" to 2, "realname" to "王芳",
            "banknumber" to "6222020200112233445", "bankname" to "工商银行")
        // Creates the withdrawal directly on the backend, so the test starts from a pending one.
        backendPost("api/userwallet/withdrawal", me["token"], "id" to 1, "type" to 2)
        val withdrawal = WalletRoutes.wallet(backend.state).withdrawals.single()
        backendPost("admin/withdrawal/review", me["token"], "id" to withdrawal.id, "status" to 2) // the operator rejects it

        val log = open(WithdrawalLogActivity::class.java)
        waitForHttp()
        Wallet.layout(log)
        assertTrue(screenText(log).containsAll(listOf("提现到银行卡(尾号3445)", "审核驳回")))
        // The rejection refunds the withdrawal: the balance is back to the full 5000 cents.
        assertEquals(5000L, WalletRoutes.wallet(backend.state).money(me["id"] as String))
    }

    @Test
    fun moreThanTheBalanceIsRefused() {
        // 30.00 is below the preselected 50, so submitting is refused.
        val activity = openWithAlipayBound(3000)
        activity.findViewById<View>(R.id.ll_alipay_pay).performClick()
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        assertTrue(screenText(activity).contains("余额不足"))
        // Nothing is debited and no withdrawal is recorded.
        assertEquals("30.00", text(activity, R.id.tv_money))
        assertTrue(WalletRoutes.wallet(backend.state).withdrawals.isEmpty())
    }

    @Test
    fun aCustomAmountThatIsNoNumberIsAskedForAgain() {
        val activity = openWithAlipayBound(12000)
        activity.findViewById<View>(R.id.ll_alipay_pay).performClick()
        waitForHttp()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Selects the custom-amount entry before typing into its et_custom field.
        Wallet.tapItem(list, -1)
        // A lone "." cannot be read as an amount.
        Wallet.type(Wallet.row(list).findViewById(R.id.et_custom), ".")
        activity.findViewById<View>(R.id.btn_submit).performClick()
        // The prompt appears without waiting for HTTP, so the amount is checked on the device
        // before any request.
        assertTrue(screenText(activity).contains("请填写提现金额"))
        assertTrue(WalletRoutes.wallet(backend.state).withdrawals.isEmpty())
    }

    @Test
    fun withoutRealNameTheUserIsSentToVerification() {
        val me = signIn("gender" to 0)
        WalletRoutes.addMoney(backend.state, me, 12000, "gift", "礼物收益")
        val activity = open()
        // Without idcard_status the submit opens a dialog instead of sending a request.
        activity.findViewById<View>(R.id.btn_submit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(screenText(dialog.window!!.decorView).contains("请先完成实名认证"))
        findText(dialog.window!!.decorView, "前往认证")!!.performClick()
        assertEquals(AuthenticationCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(WalletRoutes.wallet(backend.state).withdrawals.isEmpty())
    }
}
