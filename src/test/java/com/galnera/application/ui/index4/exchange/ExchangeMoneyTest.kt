/*
 * Opens the diamond exchange screen directly and types 10 diamonds. It checks that the
 * confirmation dialog quotes the server's rate (10 diamonds for 1.0元) and that confirming ends in
 * the 钻石不足 refusal for this freshly signed-in user.
 */
package com.galnera.application.ui.index4.exchange

import android.view.View
import android.widget.EditText
import com.galnera.application.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import testsupport.ScreenAppTest

/** Exchanging diamonds for balance at the server's rate (no screen opens it). */
class ExchangeMoneyTest : ScreenAppTest() {

    @Test
    fun theConfirmationUsesTheServersRateAndMissingDiamondsAreRefused() {
        signIn("gender" to 0)
        val activity = open(ExchangeMoneyActivity::class.java)
        // The rate arrives by HTTP, so the wait comes before typing and submitting.
        waitForHttp()
        activity.findViewById<EditText>(R.id.et_custom_exchange_number).setText("10")
        activity.findViewById<View>(R.id.btn_submit).performClick()

        // The confirmation is the latest dialog shown; its text is read from its window's views.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(screenText(dialog).contains("使用10钻石\n兑换1.0元"))
        findText(dialog, "确定")!!.performClick()
        waitForHttp()
        assertTrue(screenText(activity).contains("钻石不足"))
    }
}
