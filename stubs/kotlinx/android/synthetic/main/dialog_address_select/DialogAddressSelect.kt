// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.dialog_address_select.*` (the plugin cannot run in this build): the ids of layout
// dialog_address_select that DialogAddressSelect uses, on a Fragment (in the fragment's view, null while it has none),
// looked up by id and typed as in the layout; platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.dialog_address_select

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.contrarywind.view.WheelView
import com.yanyue.kejicompany.R
import kotlinx.android.synthetic.FragmentViews

val Fragment.tv_cancel get() = FragmentViews.find<TextView>(this, R.id.tv_cancel)
val Fragment.btn_commit get() = FragmentViews.find<TextView>(this, R.id.btn_commit)
val Fragment.wv_left get() = FragmentViews.find<WheelView>(this, R.id.wv_left)
val Fragment.wv_center get() = FragmentViews.find<WheelView>(this, R.id.wv_center)
val Fragment.wv_right get() = FragmentViews.find<WheelView>(this, R.id.wv_right)
