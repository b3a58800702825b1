// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_topic_detail.*` (the plugin cannot run in this build): the ids of layout
// activity_topic_detail that TopicDetailActivity uses, on an Activity, looked up by id and typed as in the layout;
// platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_topic_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanyue.kejicompany.R

/**
 * Uncached; the plugin caches views per Activity.
 */
val Activity.iv_left get() = findViewById<ImageView>(R.id.iv_left)
val Activity.riv get() = findViewById<RoundedImageView>(R.id.riv)
val Activity.iv_bg get() = findViewById<ImageView>(R.id.iv_bg)
val Activity.tv_name get() = findViewById<TextView>(R.id.tv_name)
val Activity.tv_number get() = findViewById<TextView>(R.id.tv_number)
val Activity.tv_gonggao get() = findViewById<TextView>(R.id.tv_gonggao)
val Activity.iv_hot get() = findViewById<ImageView>(R.id.iv_hot)
val Activity.iv_new get() = findViewById<ImageView>(R.id.iv_new)
val Activity.srl get() = findViewById<SmartRefreshLayout>(R.id.srl)
val Activity.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val Activity.animationView get() = findViewById<SVGAImageView>(R.id.animationView)
