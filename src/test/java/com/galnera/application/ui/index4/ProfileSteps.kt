package com.galnera.application.ui.index4

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.MyApplication
import com.galnera.application.ui.main.UserBean
import com.google.gson.Gson
import com.hjq.http.EasyConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

// Steps the profile area's tests share: start a screen as the app does, lay it out, tap a list row, switch the
// signed-in user.

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun layout(activity: Activity) {
    // Zero specs are UNSPECIFIED; the layout is then forced to 1080 x 1920 whatever the screen's
    // resources say.
    activity.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    // Runs work posted during layout, such as list binding, before the caller reads the screen.
    idle()
}

/** Starts [type] with [intent] (or a bare one), waits for its requests and lays it out. */
internal fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
    // setup() takes the activity through create, start, resume and visible, as a real launch
    // would.
    val activity = Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()
    AppTest.waitForHttp()
    layout(activity)
    return activity
}

/** Continues into the activity [from] started last, which must be a [type]. */
internal fun <T : Activity> follow(from: Activity, type: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
    if (intent.component?.className != type.name) throw AssertionError("started ${intent.component?.className}")
    return start(type, intent)
}

/** Taps the row of [list] that shows [text]. */
internal fun tapListRow(list: RecyclerView, text: String) {
    var row: View = AppTest.findText(list, text) ?: throw AssertionError("no row $text")
    // Climbs from the matched text to the list's direct child, the view that holds the row's click
    // listener.
    while (row.parent !== list) row = row.parent as View
    row.performClick()
    idle()
}

/** Makes the app act as this (already created) backend user. */
internal fun actAs(user: Map<String, Any?>) {
    val app = MyApplication.getInstance()
    // A JSON round trip turns the backend's map into the app's UserBean.
    app.userBean = Gson().fromJson(Gson().toJson(AppTest.backend.state.users[user["id"]]), UserBean::class.java)
    app.token = user["token"] as String
    // Sent with every later request, so the backend treats them as coming from this user.
    EasyConfig.getInstance().addParam("token", app.token)
}
