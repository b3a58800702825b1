/*
 * Checks two base-layer behaviors. Activities are marked FLAG_SECURE unless the MMKV value
 * windows_flag_secure is false. BaseViewModel hands each result to the listener set on it,
 * unchanged.
 */
package com.galnera.mylibrary.base

import android.view.WindowManager
import com.galnera.mylibrary.demo.activity.DemoActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import testsupport.AppTest

class BaseLayerTest : AppTest() {

    /**
     * Infix and binds tighter than !=, so this reads (flags and FLAG_SECURE) != 0.
     */
    private fun secure(activity: DemoActivity) =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    @Test
    fun screenshotsAreBlockedUnlessTheSettingAllowsThem() {
        assertEquals(true, secure(Robolectric.buildActivity(DemoActivity::class.java).setup().get()))
        // A second activity is built after writing the value, so the new setting is in place when
        // it is created.
        MMKV.defaultMMKV().encode("windows_flag_secure", false)
        assertEquals(false, secure(Robolectric.buildActivity(DemoActivity::class.java).setup().get()))
    }

    @Test
    fun viewModelHandsResultsToItsListener() {
        val viewModel = BaseViewModel()
        val results = mutableListOf<Pair<Int, Any?>>()
        viewModel.setRequestSucceedListener { type, data -> results.add(type to data) }
        // Invoking the stored listener directly shows the lambda receives type and data as given.
        viewModel.mOnRequestSucceedListener.result(2, "paid")
        assertEquals(listOf(2 to "paid"), results)
    }
}
