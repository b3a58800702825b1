/*
 * Tests the Alipay binding screen, both when reached from the withdrawal screen and when opened
 * directly. fill types the name, account and ID number, submits, and waits for the request. Each
 * test then checks whether the screen finished, what text it showed, and what the backend's
 * getalipayaccount now returns for type 1. After a successful bind, Wallet.resume(wallet) brings
 * the withdrawal screen back so that its label can be compared with the new state.
 */
package com.galnera.application.ui.index4.setting.accountsecurity.alipaybind

import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.WalletRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.mymoney.Wallet
import com.galnera.application.ui.index4.withdrawal.WithdrawalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testsupport.ScreenAppTest

/** Binding an Alipay account for withdrawals. */
class AlipayBindTest : ScreenAppTest() {

    private fun fill(activity: AlipayBindActivity, name: String, account: String, idNumber: String) {
        activity.findViewById<EditText>(R.id.et_name).setText(name)
        activity.findViewById<EditText>(R.id.et_account).setText(account)
        activity.findViewById<EditText>(R.id.et_id_number).setText(idNumber)
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
    }

    @Test
    fun bindingFromTheWalletShowsItBoundThere() {
        // idcard_status 1 marks the user as verified before the withdrawal screen is opened.
        val me = signIn("gender" to 0, "idcard_status" to 1)
        val wallet = openController(WithdrawalActivity::class.java)
        waitForHttp()
        wallet.get().findViewById<View>(R.id.ll_alipay_pay).performClick()
        // The bind screen is built from the intent the Alipay row started, so it opens the same
        // way the real click would.
        val bind = open(AlipayBindActivity::class.java, shadowOf(wallet.get()).nextStartedActivity)
        waitForHttp()

        fill(bind, "王芳", "13812345678", "110101199003074477")
        assertTrue(bind.isFinishing)
        assertTrue(screenText(bind).contains("绑定成功"))
        // The account is read back from the backend rather than from the screen, which shows the
        // bind was stored.
        val account = backendPost("api/User/getalipayaccount", me["token"], "type" to 1)
        assertTrue(account.contains("\"banknumber\":\"13812345678\""))

        Wallet.resume(wallet)
        assertEquals("已绑定", wallet.get().findViewById<TextView>(R.id.tv_shou_quan_alipay).text.toString())
    }

    @Test
    fun aBadIdCardNumberIsRefusedAndTheScreenStays() {
        signIn("gender" to 0)
        val bind = open(AlipayBindActivity::class.java)
        waitForHttp()
        // This ID number differs from the accepted one only in its final character. The server
        // must refuse it, so the screen stays open and shows "身份证号码格式不正确".
        fill(bind, "王芳", "13812345678", "110101199003074478")
        assertFalse(bind.isFinishing)
        assertTrue(screenText(bind).contains("身份证号码格式不正确"))
    }

    @Test
    fun aBoundAccountIsShownAndChangedInPlace() {
        val me = signIn("gender" to 0)
        // The binding is seeded with the same values fill would send, with the ID number going
        // into bankname. The screen then opens already bound.
        backendPost("api/User/addalipayaccount", me["token"], "type" to 1, "realname" to "王芳",
            "banknumber" to "13812345678", "bankname" to "110101199003074477")
        val bind = open(AlipayBindActivity::class.java)
        waitForHttp()
        assertEquals("13812345678", bind.findViewById<EditText>(R.id.et_account).text.toString())
        // With a bound account, the form is prefilled and the submit button reads "更换支付宝".
        assertEquals("更换支付宝", bind.findViewById<TextView>(R.id.btn_submit).text.toString())

        fill(bind, "王芳", "13900001111", "110101199003074477")
        assertTrue(bind.isFinishing)
        // Submitting again replaces the stored account: banknumber goes from 13812345678 to
        // 13900001111.
        assertTrue(backendPost("api/User/getalipayaccount", me["token"], "type" to 1).contains("\"banknumber\":\"13900001111\""))
    }
}
