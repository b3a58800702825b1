// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_search.*` (the plugin cannot run in this build): the ids of layout
// activity_search that SearchActivity uses, on an Activity, looked up by id and typed as in the layout; platform types,
// as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.yanyue.kejicompany.R

val Activity.iv_left get() = findViewById<ImageView>(R.id.iv_left)
val Activity.tv_topbar_title get() = findViewById<TextView>(R.id.tv_topbar_title)
val Activity.tv_search get() = findViewById<TextView>(R.id.tv_search)
val Activity.et_search_content get() = findViewById<EditText>(R.id.et_search_content)
val Activity.iv_search_clear get() = findViewById<ImageView>(R.id.iv_search_clear)
