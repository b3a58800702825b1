// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.fragment_index3.*` (the plugin cannot run in this build): the ids of layout
// fragment_index3 that Index3Fragment uses, on a Fragment (in the fragment's view, null while it has none), looked up
// by id and typed as in the layout; platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_index3

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.yanyue.kejicompany.R
import kotlinx.android.synthetic.FragmentViews

val Fragment.ll_topbar get() = FragmentViews.find<LinearLayout>(this, R.id.ll_topbar)
val Fragment.tab_layout get() = FragmentViews.find<AdvancedTabLayout>(this, R.id.tab_layout)
val Fragment.ll_search get() = FragmentViews.find<LinearLayout>(this, R.id.ll_search)
val Fragment.view_pager2 get() = FragmentViews.find<ViewPager2>(this, R.id.view_pager2)
