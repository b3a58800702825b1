/*
 * Checks that the 招呼设置 entry on the 我的 tab appears only for women and that its hub starts the
 * voice, album and text greeting screens. mineTab opens MainActivity, switches to tab index 3 and
 * lays it out. Screens started by a click are read back from the shadow's queue of started
 * intents.
 */
package com.galnera.application.ui.index4.zh

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.EditInfoTest
import com.galnera.application.ui.index4.zh.album.ZhAlbumActivity
import com.galnera.application.ui.index4.zh.text.ZhTextActivity
import com.galnera.application.ui.index4.zh.voice.ZhVoiceActivity
import com.galnera.application.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** 我的 → 招呼设置 (women only) → the voice, album and text greeting screens. */
class ZhSettingTest : AppTest() {

    private fun mineTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitForHttp()
        // Index 3 is the 我的 tab.
        main.setFragmentShow(3)
        waitForHttp()
        EditInfoTest.layout(main.window.decorView)
        return main
    }

    @Test
    fun aWomanOpensTheGreetingScreensFromTheMineTab() {
        signIn("gender" to 0, "birthday" to "1998-03-08")
        val main = mineTab()
        var row: View = findText(main.window.decorView, "招呼设置")!!
        // Climbs from the label to the view that is a direct child of the RecyclerView, so the
        // click goes to the list row rather than to its text.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val hub = Robolectric.buildActivity(ZhSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(screenText(hub).contains("招呼设置"))
        // Each pair is a hub button and the screen its click must start.
        for ((id, screen) in listOf(R.id.ll_voice to ZhVoiceActivity::class.java,
                R.id.ll_album to ZhAlbumActivity::class.java, R.id.ll_text to ZhTextActivity::class.java)) {
            hub.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(hub).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aManHasNoGreetingSettings() {
        signIn("gender" to 1, "birthday" to "1996-07-01")
        val main = mineTab()
        // 设置 is checked first, so the missing 招呼设置 cannot be explained by an empty tab.
        assertTrue(screenText(main).contains("设置"))
        assertFalse(screenText(main).contains("招呼设置"))
    }
}
