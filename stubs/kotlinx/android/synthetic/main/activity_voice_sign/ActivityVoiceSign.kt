// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_voice_sign.*` (the plugin cannot run in this build): the ids of layout
// activity_voice_sign that VoiceActivity uses, on an Activity, looked up by id and typed as in the layout; platform
// types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_voice_sign

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yanyue.kejicompany.R

/**
 * Uncached; the plugin caches views per Activity.
 */
val Activity.ll0 get() = findViewById<LinearLayout>(R.id.ll0)
val Activity.ll1 get() = findViewById<LinearLayout>(R.id.ll1)
val Activity.ll2 get() = findViewById<LinearLayout>(R.id.ll2)
val Activity.tv_time get() = findViewById<TextView>(R.id.tv_time)
val Activity.tv_time2 get() = findViewById<TextView>(R.id.tv_time2)
val Activity.iv_pause get() = findViewById<ImageView>(R.id.iv_pause)
val Activity.iv_start get() = findViewById<ImageView>(R.id.iv_start)
val Activity.iv_reset get() = findViewById<ImageView>(R.id.iv_reset)
val Activity.iv_upload get() = findViewById<ImageView>(R.id.iv_upload)
val Activity.ll_play get() = findViewById<LinearLayout>(R.id.ll_play)
val Activity.iv_play_status get() = findViewById<ImageView>(R.id.iv_play_status)
val Activity.tv_tap_play get() = findViewById<TextView>(R.id.tv_tap_play)
