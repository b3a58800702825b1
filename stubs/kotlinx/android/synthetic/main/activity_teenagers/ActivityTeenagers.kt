// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_teenagers.*` (the plugin cannot run in this build): the ids of layout
// activity_teenagers that TeenagersActivity uses, on an Activity, looked up by id and typed as in the layout; platform
// types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_teenagers

import android.app.Activity
import android.widget.TextView
import com.freddy.silhouette.widget.button.SleTextButton
import com.yanyue.kejicompany.R

/**
 * Uncached; the plugin caches views per Activity.
 */
val Activity.tv_teenagers_status get() = findViewById<TextView>(R.id.tv_teenagers_status)
val Activity.btn_submit get() = findViewById<SleTextButton>(R.id.btn_submit)
