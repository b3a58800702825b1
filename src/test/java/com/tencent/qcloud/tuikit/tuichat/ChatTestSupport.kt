package com.tencent.qcloud.tuikit.tuichat

import com.galnera.application.ui.index3.layout
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import testsupport.ScreenAppTest

/** A woman in the backend, 小美, with the lowest prices. */
fun woman(): MutableMap<String, Any> = AppTest.backend.state.newUser("137" + (20000000 + AppTest.backend.state.users.size))
    .apply { put("nickname", "小美"); put("gender", 0) }

/** Opens the chat with the user the way the app's 私信 buttons do, from the open activity [top] if any. */
fun ScreenAppTest.openChat(peer: Map<String, Any?>, top: android.app.Activity? = null): TUIC2CChatActivity {
    // Starts the chat the way the app does; the intent is then taken from whichever context
    // started it.
    TUIUtils.startChat(peer["id"] as String, peer["nickname"] as String, 1)
    // With an activity on top the start is recorded on it, otherwise on the application.
    val intent = if (top != null) shadowOf(top).nextStartedActivity
    else shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    val chat = open(TUIC2CChatActivity::class.java, intent)
    AppTest.waitForHttp()
    layout(chat)
    return chat
}
