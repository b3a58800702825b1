// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_publish.*` (the plugin cannot run in this build): the ids of layout
// activity_publish that PublishActivity uses, on an Activity, looked up by id and typed as in the layout; platform
// types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_publish

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.freddy.silhouette.widget.button.SleTextButton
import com.yanyue.kejicompany.R

/**
 * Every read looks the view up again, while the plugin kept a cache of found views.
 */
val Activity.iv_left get() = findViewById<ImageView>(R.id.iv_left)
val Activity.tv_topbar_title get() = findViewById<TextView>(R.id.tv_topbar_title)
val Activity.et_content get() = findViewById<EditText>(R.id.et_content)
val Activity.tv_input_number get() = findViewById<TextView>(R.id.tv_input_number)
val Activity.ll_real_person_y get() = findViewById<LinearLayout>(R.id.ll_real_person_y)
val Activity.ll_real_person_n get() = findViewById<LinearLayout>(R.id.ll_real_person_n)
val Activity.ll_location_item get() = findViewById<LinearLayout>(R.id.ll_location_item)
val Activity.tv_location_tip get() = findViewById<TextView>(R.id.tv_location_tip)
val Activity.ll_add_location get() = findViewById<LinearLayout>(R.id.ll_add_location)
val Activity.tv_add_location get() = findViewById<TextView>(R.id.tv_add_location)
val Activity.ll_add_topic get() = findViewById<LinearLayout>(R.id.ll_add_topic)
val Activity.btn_topic get() = findViewById<SleTextButton>(R.id.btn_topic)
val Activity.rv_location get() = findViewById<RecyclerView>(R.id.rv_location)
val Activity.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val Activity.btn_submit get() = findViewById<SleTextButton>(R.id.btn_submit)
