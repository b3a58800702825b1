// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_dynamic_detail.*` (the plugin cannot run in this build): the ids of layout
// activity_dynamic_detail that DynamicDetailActivity uses, on an Activity, looked up by id and typed as in the layout;
// platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_dynamic_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.freddy.silhouette.widget.button.SleTextButton
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.qgame.animplayer.AnimView
import com.yanyue.kejicompany.R

/**
 * Each access here calls findViewById again, unlike the Kotlin Android Extensions plugin, which by
 * default caches each view it finds in the Activity so later reads of the same property reuse it;
 * repeated reads in loops or callbacks therefore cost a lookup each time.
 */
val Activity.iv_right get() = findViewById<ImageView>(R.id.iv_right)
val Activity.srl get() = findViewById<SmartRefreshLayout>(R.id.srl)
val Activity.riv get() = findViewById<RoundedImageView>(R.id.riv)
val Activity.tv_nickname get() = findViewById<TextView>(R.id.tv_nickname)
val Activity.tv_pub_time get() = findViewById<TextView>(R.id.tv_pub_time)
val Activity.tv_content get() = findViewById<TextView>(R.id.tv_content)
val Activity.tv_distance get() = findViewById<TextView>(R.id.tv_distance)
val Activity.btn_topic get() = findViewById<SleTextButton>(R.id.btn_topic)
val Activity.iv_real_person get() = findViewById<ImageView>(R.id.iv_real_person)
val Activity.btn_hello get() = findViewById<SleTextButton>(R.id.btn_hello)
val Activity.btn_message get() = findViewById<SleTextButton>(R.id.btn_message)
val Activity.ll_man get() = findViewById<SleLinearLayout>(R.id.ll_man)
val Activity.tv_age1 get() = findViewById<TextView>(R.id.tv_age1)
val Activity.ll_women get() = findViewById<SleLinearLayout>(R.id.ll_women)
val Activity.tv_age2 get() = findViewById<TextView>(R.id.tv_age2)
val Activity.cl_video get() = findViewById<ConstraintLayout>(R.id.cl_video)
val Activity.iv_video get() = findViewById<RoundedImageView>(R.id.iv_video)
val Activity.ll_gift get() = findViewById<LinearLayout>(R.id.ll_gift)
val Activity.tv_gift get() = findViewById<TextView>(R.id.tv_gift)
val Activity.ll_like get() = findViewById<LinearLayout>(R.id.ll_like)
val Activity.tv_like get() = findViewById<TextView>(R.id.tv_like)
val Activity.iv_like get() = findViewById<ImageView>(R.id.iv_like)
val Activity.tab_layout get() = findViewById<AdvancedTabLayout>(R.id.tab_layout)
val Activity.view_pager2 get() = findViewById<ViewPager2>(R.id.view_pager2)
val Activity.rv_pics get() = findViewById<RecyclerView>(R.id.rv_pics)
val Activity.playerView get() = findViewById<AnimView>(R.id.playerView)
val Activity.animationView get() = findViewById<SVGAImageView>(R.id.animationView)
