// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.item_zhao_hu_voice.*` (the plugin cannot run in this build): the ids of layout
// item_zhao_hu_voice that DialogVoicePlay uses, on a Dialog, looked up by id and typed as in the layout; platform
// types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.item_zhao_hu_voice

import android.app.Dialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yanyue.kejicompany.R

val Dialog.tv_name get() = findViewById<TextView>(R.id.tv_name)
val Dialog.ll_bottom get() = findViewById<LinearLayout>(R.id.ll_bottom)
val Dialog.iv_del get() = findViewById<ImageView>(R.id.iv_del)
val Dialog.ll_center get() = findViewById<LinearLayout>(R.id.ll_center)
val Dialog.iv_play_status get() = findViewById<ImageView>(R.id.iv_play_status)
val Dialog.tv_time get() = findViewById<TextView>(R.id.tv_time)
