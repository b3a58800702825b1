package com.galnera.application.ui.index4.setting.messageset

import android.widget.TextView
import com.galnera.application.R
import com.galnera.mylibrary.widget.SwitchButton
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testsupport.AppTest

/** X9 message notification settings: vibration and reminder switches, kept in MMKV for the next visit. */
class MessageSetTest : AppTest() {

    @Test
    fun switchesStartOnAndKeepWhatTheUserChose() {
        signIn("gender" to 1)
        val first = Robolectric.buildActivity(MessageSetActivity::class.java).setup().get()
        val vibration = first.findViewById<SwitchButton>(R.id.sw_message1)
        val remind = first.findViewById<SwitchButton>(R.id.sw_message2)
        assertTrue(vibration.isChecked)
        assertTrue(remind.isChecked)
        assertEquals("未开启", first.findViewById<TextView>(R.id.tv_message_status).text.toString())

        remind.performClick()
        assertFalse(MMKV.defaultMMKV().decodeBool("message_remind", true))

        val again = Robolectric.buildActivity(MessageSetActivity::class.java).setup().get()
        assertTrue(again.findViewById<SwitchButton>(R.id.sw_message1).isChecked)
        assertFalse(again.findViewById<SwitchButton>(R.id.sw_message2).isChecked)
    }
}
