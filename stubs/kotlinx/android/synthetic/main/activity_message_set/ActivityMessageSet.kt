// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_message_set.*` (the plugin cannot run in this build): the ids of layout
// activity_message_set that MessageSetActivity uses, on an Activity, looked up by id and typed as in the layout;
// platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_message_set

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.galnera.mylibrary.widget.SwitchButton
import com.yanyue.kejicompany.R

val Activity.sw_message1 get() = findViewById<SwitchButton>(R.id.sw_message1)
val Activity.sw_message2 get() = findViewById<SwitchButton>(R.id.sw_message2)
val Activity.ll_message_status get() = findViewById<LinearLayout>(R.id.ll_message_status)
val Activity.tv_message_status get() = findViewById<TextView>(R.id.tv_message_status)
