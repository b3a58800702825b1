/*
 * Tests the privacy settings screen. The permission rows are checked against what the shadow
 * application grants. The location-hiding switch is checked against the user's is_hideaddress
 * value in the backend. The test also checks how the nearby-user list describes this user to an
 * account of the other gender.
 */
package com.galnera.application.ui.index4.setting.yinsiset

import android.Manifest
import android.widget.TextView
import com.galnera.application.R
import com.galnera.mylibrary.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** Privacy settings: permission states and the 隐藏位置 switch kept by the backend. */
class YinSiSetTest : AppTest() {

    @Test
    fun hideLocationSwitchShowsAndStoresTheSetting() {
        val user = signIn("gender" to 0, "is_hideaddress" to 0, "age" to "22", "cityname" to "临沂市")
        // Only CAMERA is granted, so the camera row reads "已开启" and the microphone row offers
        // "去设置".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(YinSiSetActivity::class.java).setup().get()
        waitForHttp()
        assertEquals("已开启", activity.findViewById<TextView>(R.id.tv_notify).text.toString())
        assertEquals("已开启", activity.findViewById<TextView>(R.id.tv_camera).text.toString())
        assertEquals("去设置", activity.findViewById<TextView>(R.id.tv_mircrophone).text.toString())
        val switch = activity.findViewById<SwitchButton>(R.id.sw_message1)
        // is_hideaddress 0 means the switch starts unchecked.
        assertFalse(switch.isChecked)

        switch.performClick()
        waitForHttp()
        // Clicking the switch stores 1 on the backend user once the request has finished.
        assertEquals(1, user["is_hideaddress"])
        // Others' home lists now leave her city out.
        val other = backend.state.newUser("13600000001").apply { put("gender", 1) }
        val list = backendPost("api/index/nearuser", other["token"])
        // The description is expected to be exactly the age "22岁", so cityname "临沂市" is not
        // appended to it.
        assertTrue(list, list.contains("\"desc\":\"22岁\""))
        switch.performClick()
        waitForHttp()
        // A second click stores 0 again.
        assertEquals(0, user["is_hideaddress"])
    }
}
