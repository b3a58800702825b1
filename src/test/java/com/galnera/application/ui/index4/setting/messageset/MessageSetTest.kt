/*
 * Checks the message notification settings screen. Both switches start checked when nothing has
 * been stored. Clicking the reminder switch writes false under the MMKV key "message_remind". A
 * second instance of the screen reads back both the stored switch and the system's notification
 * state, which the test turns off through Robolectric's NotificationManager shadow.
 */
package com.galnera.application.ui.index4.setting.messageset

import android.app.NotificationManager
import android.widget.TextView
import com.galnera.application.R
import com.galnera.mylibrary.widget.SwitchButton
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** Message notification settings: whether notifications are on, and vibration and reminder switches kept in MMKV for the next visit. */
class MessageSetTest : AppTest() {

    @Test
    fun switchesStartOnAndKeepWhatTheUserChose() {
        signIn("gender" to 1)
        val first = Robolectric.buildActivity(MessageSetActivity::class.java).setup().get()
        val vibration = first.findViewById<SwitchButton>(R.id.sw_message1)
        val remind = first.findViewById<SwitchButton>(R.id.sw_message2)
        // Both switches start checked, which depends on the screen's default being true when MMKV
        // holds no value.
        assertTrue(vibration.isChecked)
        assertTrue(remind.isChecked)
        assertEquals("已开启", first.findViewById<TextView>(R.id.tv_message_status).text.toString())

        remind.performClick()
        // The default passed here is true, so reading false proves that a value was actually
        // stored.
        assertFalse(MMKV.defaultMMKV().decodeBool("message_remind", true))

        // The status label is read when the screen is created, so only a new instance shows "未开启".
        shadowOf(first.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val again = Robolectric.buildActivity(MessageSetActivity::class.java).setup().get()
        assertEquals("未开启", again.findViewById<TextView>(R.id.tv_message_status).text.toString())
        // The vibration switch was never touched, so it still shows its default.
        assertTrue(again.findViewById<SwitchButton>(R.id.sw_message1).isChecked)
        assertFalse(again.findViewById<SwitchButton>(R.id.sw_message2).isChecked)
    }
}
