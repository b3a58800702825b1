/*
 * Checks a woman's daily earnings screen against the test backend. Helper calls make other users
 * send gifts, paid messages and call minutes through backend routes. The test then opens the
 * activity and reads its text views and list. The wallet clock, set before each test, decides
 * which date the backend files each earning under, so one test shifts it a day to plant earnings
 * on another date. open waits for HTTP and lays the window out before anything is read, and the
 * date-picker test then drives the picker's day wheel with synthetic touches.
 */
package com.galnera.application.ui.index4.dailydata

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import backend.WalletRoutes
import com.contrarywind.view.WheelView
import com.galnera.application.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Clock
import java.time.Duration
import java.time.LocalDate

/** A woman's daily earnings. */
class DailyDataTest : AppTest() {

    /**
     * Backend wallet whose clock stamps each earning with its date; it is reset before every test,
     * so a test that shifts it cannot leak a date into the next.
     */
    private lateinit var wallet: WalletRoutes.Wallet

    @Before
    fun sameDayAsThePhone() {
        // The phone and the server agree on the date (both in the phone's zone here).
        wallet = WalletRoutes.wallet(backend.state)
        // The system-zone clock makes the backend's today the same as LocalDate.now() in the
        // asserts.
        wallet.clock = Clock.systemDefaultZone()
    }

    /** Another user gives [to] [number] of gift [giftId] (1 玫瑰 = 1 gold, 4 咖啡 = 20 gold; she earns half, 10 gold a yuan). */
    private fun gift(to: Map<String, Any?>, giftId: Int, number: Int) {
        // A fresh male giver with plenty of gold for each call. The phone number grows with the
        // user count (with 3 users it is 13500001003), so it never repeats within a test.
        val giver = backend.state.newUser("1350000" + (1000 + backend.state.users.size)).apply { put("gender", 1); put("gold", 10000) }
        // The gift route charges the giver and credits the receiver, so the earnings come only
        // through backend state.
        backendPost("api/gift/givegift", giver["token"] as String, "user_id" to to["id"] as String, "gift_id" to "$giftId", "number" to "$number")
    }

    private fun open(): DailyDataActivity {
        // setup runs the activity through create, start and resume before the first wait.
        val activity = Robolectric.buildActivity(DailyDataActivity::class.java).setup().get()
        settle(activity)
        return activity
    }

    /**
     * Waits for pending requests, then measures and lays out the whole window at 1080×1920, so the
     * list has laid out its rows before screenText reads them.
     */
    private fun settle(activity: DailyDataActivity) {
        waitForHttp()
        activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    }

    /**
     * The three summary views in order; the tests expect two money totals first and the sign-in
     * gold last.
     */
    private fun summary(activity: DailyDataActivity) =
        listOf(R.id.tv1, R.id.tv3, R.id.tv5).map { activity.findViewById<TextView>(it).text.toString() }

    @Test
    fun todaysGiftsAndSignInShowWithTheirTotals() {
        val me = signIn("gender" to 0)
        gift(me, 1, 3)
        gift(me, 4, 1)
        backendPost("api/sign/dosign", me["token"] as String)
        val activity = open()
        val today = LocalDate.now()
        assertEquals("${today.year}-${today.monthValue}-${today.dayOfMonth}", activity.findViewById<TextView>(R.id.tv_day1).text.toString())
        // 3 玫瑰 are 3 gold, and half of that is 1.5 gold or 0.15元. One 咖啡 is 20 gold, half 10 gold
        // or 1.00元. Together they make 1.15元, and the sign-in adds 5金币.
        assertEquals(listOf("1.15元", "1.15元", "5金币"), summary(activity))
        // The list shows the costlier 咖啡 row before the 玫瑰 row, each with its own share.
        assertEquals(listOf("咖啡*1", "1.00元", "玫瑰*3", "0.15元"), screenText(activity.findViewById<View>(R.id.recyclerView)))
    }

    @Test
    fun paidMessagesAndCallMinutesCountWithTheirPayers() {
        val me = signIn("gender" to 0)
        val payers = (0..1).map {
            backend.state.newUser("1360000" + (1000 + backend.state.users.size)).apply { put("gender", 1); put("is_vip", 1); put("gold", 10000) }
        }
        // The first payer sends two paid messages.
        repeat(2) { backendPost("api/usercenter/chat_onemsg", payers[0]["token"] as String, "to_user_id" to me["id"] as String) }
        payers.forEach { backendPost("api/usercenter/voice_onemin", it["token"] as String, "to_user_id" to me["id"] as String, "request_id" to "call") }
        backendPost("api/usercenter/voice_onemin", payers[1]["token"] as String, "to_user_id" to me["id"] as String, "request_id" to "call")
        val activity = open()
        // The first payer sent 2 messages and 1 call minute, the second 2 call minutes. That gives
        // 3 minutes from 2 payers and 2 messages from 1 payer.
        assertEquals(listOf("3分钟", "2人", "2条", "1人"),
            listOf(R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9).map { activity.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun pickingAnotherDayShowsThatDaysEarningsOnly() {
        val me = signIn("gender" to 0)
        val today = LocalDate.now()
        // Tap the day wheel's neighbour: the day before, or on the 1st the day after.
        val step = if (today.dayOfMonth > 1) -1 else 1
        val other = today.plusDays(step.toLong())
        // The two 咖啡 are given while the clock is a day off, so they land on the other day: 40
        // gold, half is 20, shown as 2.00元. The 玫瑰 given after the reset lands today as 0.05元.
        wallet.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(step.toLong()))
        gift(me, 4, 2)
        wallet.clock = Clock.systemDefaultZone()
        gift(me, 1, 1)

        val activity = open()
        // Today's summary excludes the shifted gift and has no sign-in gold.
        assertEquals(listOf("0.05元", "0.05元", "0金币"), summary(activity))
        activity.findViewById<View>(R.id.ll_switch_time).performClick()
        waitForHttp()
        val days = activity.window.decorView.findViewById<WheelView>(com.kongzue.dialogx.datepicker.R.id.id_day)
        // The wheel shows five rows; the picked one is in the middle.
        days.measure(0, 0)
        days.layout(0, 0, days.measuredWidth, days.measuredHeight)
        // Each of the five rows is a fifth of the height and the picked row is centred. A tap one
        // fifth above the centre therefore picks the previous day; on a 500-pixel wheel, step -1
        // taps at 150.
        tap(days, days.height / 2f + step * days.height / 5f)
        findText(activity.window.decorView, "确定")!!.performClick()
        // Confirming the date reloads the data, so the wait and layout run again.
        settle(activity)

        assertEquals("${other.year}-${other.monthValue}-${other.dayOfMonth}", activity.findViewById<TextView>(R.id.tv_day1).text.toString())
        assertEquals(listOf("2.00元", "2.00元", "0金币"), summary(activity))
        // Only the other day's gift appears; today's 玫瑰 is gone from the list.
        assertEquals(listOf("咖啡*2", "2.00元"), screenText(activity.findViewById<View>(R.id.recyclerView)))
    }

    /** A finger tap at [y] on the wheel, then the wheel's scroll runs to its end. */
    private fun tap(wheel: WheelView, y: Float) {
        // Down and up share one point 50 ms apart, so the wheel reads a tap, not a drag.
        val time = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, y, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, y, 0))
        // 100 frames of 16 ms advance the main looper about 1.6 s, calling computeScroll each
        // frame, so the wheel's scroll ends before 确定 is pressed.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            wheel.computeScroll()
        }
    }
}
