/*
 * Checks MoneyHistoryActivity's two tabs against the test backend: the balance tab lists gift
 * income but not recharges, and the gold tab lists recharges and loads them in pages of ten. Each
 * test first sets up backend state (a gift from another user, or paid recharges through Wallet).
 * It then opens the activity with type 0 and waits for HTTP. Finally it lays the window out so the
 * ViewPager2 pages have bound rows to read. The page helper finds a tab's fragment by its type
 * argument, so the order in which the pager creates fragments does not matter.
 */
package com.galnera.application.ui.index4.moneyhistory

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index4.mymoney.Wallet
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.ScreenAppTest

/** Income and expense history, balance (yuan) and gold tabs. */
class MoneyHistoryTest : ScreenAppTest() {

    @Test
    fun balanceAndGoldTabsListTheirOwnChanges() {
        val me = signIn("gender" to 0)
        // The fan gets 100 gold so that they can pay for the gift on the next line.
        val fan = backend.state.newUser("13911112222").apply { put("gender", 1); put("gold", 100) }
        backendPost("api/gift/givegift", fan["token"], "user_id" to me["id"]!!, "gift_id" to 3, "number" to 1) // 爱心, 10 gold
        // A single paid recharge should show on the gold tab only, which checks that the two tabs
        // keep separate records.
        Wallet.rechargePaid(me, 1) // ¥6

        val activity = open(MoneyHistoryActivity::class.java, Intent().putExtra("type", 0))
        waitForHttp()
        // A layout pass is needed after each load so that RecyclerView binds rows that screenText
        // can read.
        Wallet.layout(activity)
        val balance = screenText(page(activity, 0))
        assertTrue(balance.contains("收到${fan["nickname"]}的爱心x1"))
        assertTrue(balance.contains("+0.50元"))
        // No balance row may start with 充值, because a recharge belongs to the gold tab alone.
        assertTrue(balance.none { it.startsWith("充值") })

        // Tapping the tab label starts the gold list's request, so HTTP is waited for again before
        // reading.
        findText(activity.window.decorView, "金币")!!.performClick()
        waitForHttp()
        Wallet.layout(activity)
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.view_pager2).currentItem)
        val gold = screenText(page(activity, 1))
        // The test expects a ¥6 recharge to appear as 充值6.00元 with +66金币 credited.
        assertTrue(gold.contains("充值6.00元"))
        assertTrue(gold.contains("+66金币"))
    }

    @Test
    fun goldTabLoadsTheNextPageOnPullUp() {
        val me = signIn("gender" to 1)
        // Twelve recharges fill one page of ten and leave two rows for page 2.
        repeat(12) { Wallet.rechargePaid(me, 1) }
        val activity = open(MoneyHistoryActivity::class.java, Intent().putExtra("type", 0))
        waitForHttp()
        findText(activity.window.decorView, "金币")!!.performClick()
        waitForHttp()
        Wallet.layout(activity)
        val page = page(activity, 1)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(10, list.adapter!!.itemCount)

        // A pull up without the backend stops its spinner and the next one asks for the same page.
        val srl = page.findViewById<SmartRefreshLayout>(R.id.srl)
        // offline runs the load more while the backend is unreachable, and the next line checks
        // that the failure still returns the layout to RefreshState.None instead of leaving it
        // loading.
        offline { srl.autoLoadMore() }
        assertEquals(RefreshState.None, srl.state)
        Wallet.layout(activity)
        Wallet.pullUp(srl)
        // Twelve rows after the online pull-up show that page 2 was requested, not page 3.
        assertEquals(12, list.adapter!!.itemCount)
    }

    /** The tab's page: its list's fragment (type 0 余额, 1 金币). */
    private fun page(activity: MoneyHistoryActivity, type: Int): View =
        activity.supportFragmentManager.fragments.first { it.arguments?.getInt("type") == type }.requireView()
}
