// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.fragment_hot.*` (the plugin cannot run in this build): the ids of layout fragment_hot
// that HotFragment uses, on a Fragment (in the fragment's view, null while it has none), looked up by id and typed as
// in the layout; platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_hot

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.widget.HIndicator
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanyue.kejicompany.R
import com.youth.banner.Banner
import kotlinx.android.synthetic.FragmentViews

val Fragment.srl get() = FragmentViews.find<SmartRefreshLayout>(this, R.id.srl)
val Fragment.banner get() = FragmentViews.find<Banner<*, *>>(this, R.id.banner)
val Fragment.tv_all_topic get() = FragmentViews.find<TextView>(this, R.id.tv_all_topic)
val Fragment.hIndicator get() = FragmentViews.find<HIndicator>(this, R.id.hIndicator)
val Fragment.rvTopic get() = FragmentViews.find<RecyclerView>(this, R.id.rvTopic)
val Fragment.recyclerView get() = FragmentViews.find<RecyclerView>(this, R.id.recyclerView)
