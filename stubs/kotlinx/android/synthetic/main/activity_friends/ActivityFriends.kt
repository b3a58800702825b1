// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_friends.*` (the plugin cannot run in this build): the ids of layout
// activity_friends that FriendsActivity uses, on an Activity, looked up by id and typed as in the layout; platform
// types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_friends

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.yanyue.kejicompany.R

val Activity.iv_left get() = findViewById<ImageView>(R.id.iv_left)
val Activity.tab_layout get() = findViewById<AdvancedTabLayout>(R.id.tab_layout)
val Activity.view_pager2 get() = findViewById<ViewPager2>(R.id.view_pager2)
