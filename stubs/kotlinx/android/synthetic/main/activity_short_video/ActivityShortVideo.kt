// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_short_video.*` (the plugin cannot run in this build): the ids of layout
// activity_short_video that ShortVideoActivity uses, on an Activity, looked up by id and typed as in the layout;
// platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_short_video

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.yanyue.kejicompany.R

val Activity.recy get() = findViewById<RecyclerView>(R.id.recy)
