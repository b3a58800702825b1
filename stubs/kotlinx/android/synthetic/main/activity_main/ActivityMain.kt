// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_main.*` (the plugin cannot run in this build): the ids of layout
// activity_main that MainActivity uses, on an Activity, looked up by id and typed as in the layout; platform types, as
// with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.galnera.application.widget.NativeTabButton
import com.galnera.application.widget.NoScrollViewPager
import com.yanyue.kejicompany.R

val Activity.sp_main get() = findViewById<NoScrollViewPager>(R.id.sp_main)
val Activity.tab0 get() = findViewById<NativeTabButton>(R.id.tab0)
val Activity.tab1 get() = findViewById<NativeTabButton>(R.id.tab1)
val Activity.tab3 get() = findViewById<NativeTabButton>(R.id.tab3)
val Activity.tab4 get() = findViewById<NativeTabButton>(R.id.tab4)
val Activity.msg_total_unread3 get() = findViewById<TextView>(R.id.msg_total_unread3)
val Activity.floatingActionButton get() = findViewById<ImageView>(R.id.floatingActionButton)
