// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.fragment_general0.view.*` (the plugin cannot run in this build): the ids of layout
// fragment_general0 that FollowsFriendsFragment and ShouHuFragment use, on a View (searching its children), looked up
// by id and typed as in the layout; platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_general0.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanyue.kejicompany.R

val View.srl get() = findViewById<SmartRefreshLayout>(R.id.srl)
val View.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
