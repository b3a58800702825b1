// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.fragment_nearby.*` (the plugin cannot run in this build): the ids of layout
// fragment_nearby that NearbyFragment and NewerFragment use, on a Fragment (in the fragment's view, null while it has
// none), looked up by id and typed as in the layout; platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_nearby

import android.widget.Space
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanyue.kejicompany.R
import kotlinx.android.synthetic.FragmentViews

val Fragment.sp_top get() = FragmentViews.find<Space>(this, R.id.sp_top)
val Fragment.srl get() = FragmentViews.find<SmartRefreshLayout>(this, R.id.srl)
val Fragment.recyclerView get() = FragmentViews.find<RecyclerView>(this, R.id.recyclerView)
val Fragment.animationView get() = FragmentViews.find<SVGAImageView>(this, R.id.animationView)
