/*
 * Tests the screen where a woman sets her chat, voice and video prices. Each price row opens a
 * wheel picker. pick finds the shown wheel, reads its items, turns it to an index, and confirms
 * with "确定". The user's price fields in the backend are checked afterwards. A user without
 * verification gets a dialog instead of a wheel. A price above her charm level is refused, and the
 * screen shows the stored price again.
 */
package com.galnera.application.ui.index4.setting.zhuanqian

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.galnera.application.R
import com.galnera.application.ui.index4.authenticationcenter.AuthenticationCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest

/** A woman's chat and call prices. */
class ZhuanQianTest : AppTest() {

    private fun open(): ZhuanQianActivity {
        val activity = Robolectric.buildActivity(ZhuanQianActivity::class.java).setup().get()
        waitForHttp()
        return activity
    }

    private fun text(activity: ZhuanQianActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The search is depth-first in child order and skips views that are not shown, so it returns
     * the first visible wheel in the window, or null if there is none.
     */
    private fun wheel(view: View): WheelView? {
        if (view is WheelView && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) wheel(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Opens the price row [row], turns its wheel to [index] and confirms; returns the wheel's items. */
    private fun pick(activity: ZhuanQianActivity, row: Int, index: Int): List<String> {
        activity.findViewById<View>(row).performClick()
        // The click may wait on a request before the picker or the verification dialog appears, so
        // the test waits for HTTP before looking for the wheel.
        waitForHttp()
        val wheel = wheel(activity.window.decorView)!!
        // The items are read from the wheel's adapter, so the list holds every option, including
        // those scrolled out of view.
        val items = (0 until wheel.adapter.itemsCount).map { wheel.adapter.getItem(it).toString() }
        wheel.currentItem = index
        findText(activity.window.decorView, "确定")!!.performClick()
        // Confirming sends the chosen price, and the test waits so the backend and the label are
        // up to date.
        waitForHttp()
        return items
    }

    @Test
    fun verifiedWomanSetsHerPrices() {
        // idcard_status 1 counts as verified, so the rows open a wheel instead of the dialog.
        val user = signIn("gender" to 0, "idcard_status" to 1)
        val activity = open()
        // With no price stored, all three labels read "未设置".
        assertEquals(listOf("未设置", "未设置", "未设置"),
            listOf(text(activity, R.id.tv_message_price), text(activity, R.id.tv_message1), text(activity, R.id.tv_message2)))

        // Index 1 of the chat wheel is "20金币/条", which is stored as chat_price 20.
        val items = pick(activity, R.id.ll_message_price, 1)
        assertEquals(listOf("10金币/条", "20金币/条", "50金币/条(魅力等级3级可选)", "100金币/条(魅力等级5级可选)"), items)
        assertEquals(20, user["chat_price"])
        assertEquals("20金币/条", text(activity, R.id.tv_message_price))

        // Voice index 0 stores 30 and video index 1 stores 100. The labels then read "30金币/分钟" and
        // "100金币/分钟".
        pick(activity, R.id.ll_message1, 0)
        pick(activity, R.id.ll_message2, 1)
        assertEquals(listOf(30, 100), listOf(user["voice_price"], user["video_price"]))
        assertEquals(listOf("30金币/分钟", "100金币/分钟"), listOf(text(activity, R.id.tv_message1), text(activity, R.id.tv_message2)))
    }

    @Test
    fun aPriceAboveHerCharmLevelIsRefused() {
        // real_status 1 is enough to get a wheel. charm_level "2" is below the level 3 that the
        // 50-coin option requires.
        val user = signIn("gender" to 0, "real_status" to 1, "charm_level" to "2", "chat_price" to 20)
        val activity = open()
        assertEquals("20金币/条", text(activity, R.id.tv_message_price))
        // Index 2 is "50金币/条(魅力等级3级可选)", which this charm level may not choose. The backend keeps
        // chat_price at 20.
        pick(activity, R.id.ll_message_price, 2)
        assertNotNull(findText(activity.window.decorView, "魅力等级3级可选"))
        assertEquals(20, user["chat_price"])
        // The screen reloads the stored prices, so the refused pick does not stay shown.
        assertEquals("20金币/条", text(activity, R.id.tv_message_price))
    }

    @Test
    fun unverifiedWomanIsSentToVerifyFirst() {
        // With neither idcard_status nor real_status set, the row must not open a wheel.
        val user = signIn("gender" to 0)
        val activity = open()
        activity.findViewById<View>(R.id.ll_message_price).performClick()
        waitForHttp()
        assertEquals(null, wheel(activity.window.decorView))
        // The dialog is its own window, so its texts are searched from the latest dialog's decor
        // view rather than the activity's.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertNotNull(findText(dialog, "请先完成实名认证或真人认证"))
        findText(dialog, "前往认证")!!.performClick()
        assertEquals(AuthenticationCenterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Nothing was saved, so chat_price is still absent from the user map.
        assertEquals(null, user["chat_price"])
    }
}
