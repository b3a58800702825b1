// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.dialog_age_filter.*` (the plugin cannot run in this build): the ids of layout
// dialog_age_filter that DialogAgeFilter uses, on a Dialog, looked up by id and typed as in the layout; platform types,
// as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.dialog_age_filter

import android.app.Dialog
import androidx.recyclerview.widget.RecyclerView
import com.freddy.silhouette.widget.button.SleTextButton
import com.yanyue.kejicompany.R

val Dialog.btn_submit get() = findViewById<SleTextButton>(R.id.btn_submit)
val Dialog.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
