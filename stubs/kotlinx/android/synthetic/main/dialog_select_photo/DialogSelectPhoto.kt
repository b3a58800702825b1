// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.dialog_select_photo.*` (the plugin cannot run in this build): the ids of layout
// dialog_select_photo that DialogSelectPhoto uses, on a Fragment (in the fragment's view, null while it has none),
// looked up by id and typed as in the layout; platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.dialog_select_photo

import androidx.fragment.app.Fragment
import com.freddy.silhouette.widget.button.SleTextButton
import com.yanyue.kejicompany.R
import kotlinx.android.synthetic.FragmentViews

val Fragment.btn_photo get() = FragmentViews.find<SleTextButton>(this, R.id.btn_photo)
val Fragment.btn_album get() = FragmentViews.find<SleTextButton>(this, R.id.btn_album)
val Fragment.btn_cancel get() = FragmentViews.find<SleTextButton>(this, R.id.btn_cancel)
