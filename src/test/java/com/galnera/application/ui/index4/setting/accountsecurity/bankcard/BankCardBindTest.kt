/*
 * Tests the bank-card binding screen, reached from the withdrawal screen's linearLayout4 row or
 * opened directly. fill types the holder name, card number and bank name, submits, and waits for
 * the request. A successful bind finishes the screen, and after Wallet.resume(wallet) the
 * withdrawal screen shows the card as bound. After that, the same row starts no new screen.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.bankcard

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnera.application.R
import com.galnera.application.ui.index4.mymoney.Wallet
import com.galnera.application.ui.index4.withdrawal.WithdrawalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testsupport.ScreenAppTest

/** Binding a bank card for withdrawals. */
class BankCardBindTest : ScreenAppTest() {

    /**
     * The bank name goes into the field with id et_id_number, because this screen reuses that id
     * for its third field.
     */
    private fun fill(activity: BankCardBindActivity, name: String, card: String, bank: String) {
        activity.findViewById<EditText>(R.id.et_name).setText(name)
        activity.findViewById<EditText>(R.id.et_account).setText(card)
        activity.findViewById<EditText>(R.id.et_id_number).setText(bank)
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
    }

    @Test
    fun bindingFromTheWalletLetsTheUserWithdrawToTheCard() {
        // The user is verified (idcard_status 1) before the withdrawal screen opens.
        signIn("gender" to 0, "idcard_status" to 1)
        val wallet = openController(WithdrawalActivity::class.java)
        waitForHttp()
        wallet.get().findViewById<View>(R.id.linearLayout4).performClick()
        val bind = open(BankCardBindActivity::class.java, shadowOf(wallet.get()).nextStartedActivity)
        waitForHttp()

        fill(bind, "王芳", "6222020200112233445", "工商银行")
        assertTrue(bind.isFinishing)
        assertTrue(screenText(bind).contains("绑定成功"))

        Wallet.resume(wallet)
        assertEquals("已绑定", wallet.get().findViewById<TextView>(R.id.tv_bank_bind).text.toString())
        // Once a card is bound, clicking this row opens no binding screen. The next line checks
        // that nothing was started.
        wallet.get().findViewById<View>(R.id.linearLayout4).performClick() // now it chooses the card
        assertEquals(null, shadowOf(wallet.get()).nextStartedActivity)
    }

    @Test
    fun aMalformedCardNumberIsRefused() {
        signIn("gender" to 0)
        val bind = open(BankCardBindActivity::class.java)
        waitForHttp()
        // A card number with a dash and only eight digits is refused. The screen stays open and
        // shows "银行卡号格式不正确".
        fill(bind, "王芳", "6222-0202", "工商银行")
        assertFalse(bind.isFinishing)
        assertTrue(screenText(bind).contains("银行卡号格式不正确"))
    }
}
