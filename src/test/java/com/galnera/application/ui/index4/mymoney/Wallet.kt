package com.galnera.application.ui.index4.mymoney

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.AppTest
import java.net.URL
import java.time.Duration

/** The wallet area's test steps: laying out a screen, tapping list rows, the payment provider's notify. */
object Wallet {

    /**
     * Gives the window a fixed 1080 x 1920 size, since a list creates no rows until it is laid
     * out, then runs the work the layout posted.
     */
    fun layout(activity: Activity) {
        activity.window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the list's row at [position] (laying the screen out first). */
    fun tapItem(list: RecyclerView, position: Int) {
        row(list, position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The list's row at [position], laid out as shown (the last one when [position] is -1). */
    fun row(list: RecyclerView, position: Int = -1): View {
        // -1 stands for the last row.
        val at = if (position == -1) list.adapter!!.itemCount - 1 else position
        layoutWindow(list)
        if (list.findViewHolderForAdapterPosition(at) == null) { // off screen: scroll to it
            // The scroll takes effect only on the next layout, hence the second pass.
            list.scrollToPosition(at)
            layoutWindow(list)
        }
        // Fails with the row number instead of a null dereference.
        return list.findViewHolderForAdapterPosition(at)?.itemView ?: throw AssertionError("no row $at")
    }

    /**
     * Uses the view's root, so rows inside dialogs get laid out as well as rows in the activity.
     */
    private fun layoutWindow(view: View) {
        view.rootView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The payment provider's server-to-server notify that the order was paid. */
    fun providerNotify(orderNo: String): String =
        URL(AppTest.backend.url() + "pay/notify?order_no=" + orderNo).openStream().use { it.readBytes().decodeToString() }

    /** Runs the main looper (and its requests) until [done] holds, or fails after 10 s. */
    fun waitFor(done: () -> Boolean) {
        // Real time, not looper time: 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            AppTest.waitForHttp()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Gives background request threads a moment between rounds.
            Thread.sleep(10)
        }
    }

    /** Pauses and resumes the screen, as coming back to it does (its onResume reloads). */
    fun resume(controller: ActivityController<out Activity>) {
        // pause() then resume() runs onResume, where the screen reloads.
        controller.pause().resume()
        AppTest.waitForHttp()
        layout(controller.get())
    }

    /** Types into a field as a user does: focus first (the screens keep what is typed only while focused). */
    fun type(field: android.widget.EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A paid gold recharge of the recharge item [rcId]: ordered by the user, then notified by the provider. */
    fun rechargePaid(user: Map<String, Any?>, rcId: Int) {
        // Always ordered as Alipay.
        AppTest.backendPost("api/pay/gold_recharge", user["token"], "rc_id" to rcId, "pay_type" to "alipay")
        // Notifies the newest order, the one the post above created.
        providerNotify(backend.WalletRoutes.wallet(AppTest.backend.state).orders.values.last().orderNo)
    }

    /** A pull-up drag on a refresh layout at the end of its list (what loads the next page). */
    fun pullUp(view: View) {
        // Drags up from 80% of the height in five steps of 12%, ending at 20%: on 1920 pixels,
        // from 1536 to 384.
        val x = view.width / 2f
        var y = view.height * 0.8f
        val start = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..5) {
            y -= view.height * 0.12f
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 10L, android.view.MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 60, android.view.MotionEvent.ACTION_UP, x, y, 0))
        // Three seconds let the load-more start and send its request; then the wait below lets
        // that request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AppTest.waitForHttp()
    }
}
