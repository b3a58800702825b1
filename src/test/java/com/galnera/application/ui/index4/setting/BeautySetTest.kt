package com.galnera.application.ui.index4.setting

import android.view.View
import android.widget.TextView
import backend.SettingsRoutes
import com.galnera.application.R
import com.galnera.application.ui.main.MainActivity
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallkit.base.BaseCallActivity
import com.tencent.qcloud.tuikit.tuicallkit.base.TUICallingStatusManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.time.Duration

/**
 * 美颜设置 on the Mine tab: opens the call screen as a preview with the "beauty" peer, which nobody answers and
 * nobody is charged for. The main shell keeps the beauty key (api/User/getmeiyan) for the call screen.
 */
class BeautySetTest : AppTest() {

    @Test
    fun beautySettingsOpensTheCallPreviewWithTheKeptKey() {
        // Gold is set so that a charge would show in the balance.
        val user = signIn("gender" to 1, "gold" to 500)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        waitForHttp()
        main.findViewById<View>(R.id.tab4).performClick()
        main.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        waitForHttp()

        main.findViewById<TextView>(R.id.ll_mei_yan_set).performClick()
        // The call screen is started from the application, not from MainActivity, so it is read
        // from the application's shadow.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BaseCallActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(BaseCallActivity::class.java, started).setup()
        // Two minutes pass with nobody answering; the preview is still waiting, and no gold is
        // taken.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        waitForHttp()

        assertEquals(TUICallDefine.Status.Waiting, TUICallingStatusManager.sharedInstance(main).callStatus)
        assertEquals(500, backend.state.gold(user))
        // The key the main shell fetched is the one kept in MMKV under beauty_key.
        assertEquals(SettingsRoutes.data(backend.state).beautyKey, MMKV.defaultMMKV().decodeString("beauty_key", ""))

        // Leaving the app (MainActivity's onDestroy) hangs the preview up, so no call is left open.
        controller.pause().stop().destroy()
        assertEquals(TUICallDefine.Status.None, TUICallingStatusManager.sharedInstance(main).callStatus)
    }
}
