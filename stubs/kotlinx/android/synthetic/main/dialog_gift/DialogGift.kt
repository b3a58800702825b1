// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.dialog_gift.*` (the plugin cannot run in this build): the ids of layout dialog_gift
// that DialogGift uses, on a Fragment (in the fragment's view, null while it has none), looked up by id and typed as in
// the layout; platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.dialog_gift

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.freddy.silhouette.widget.button.SleTextButton
import com.yanyue.kejicompany.R
import kotlinx.android.synthetic.FragmentViews
import me.relex.circleindicator.CircleIndicator

val Fragment.vp get() = FragmentViews.find<ViewPager>(this, R.id.vp)
val Fragment.circleIndicator get() = FragmentViews.find<CircleIndicator>(this, R.id.circleIndicator)
val Fragment.tv_gold get() = FragmentViews.find<TextView>(this, R.id.tv_gold)
val Fragment.tv_charge get() = FragmentViews.find<TextView>(this, R.id.tv_charge)
val Fragment.ll_position get() = FragmentViews.find<LinearLayout>(this, R.id.ll_position)
val Fragment.ll_number get() = FragmentViews.find<LinearLayout>(this, R.id.ll_number)
val Fragment.tv_count_gift_to get() = FragmentViews.find<TextView>(this, R.id.tv_count_gift_to)
val Fragment.btn_submit get() = FragmentViews.find<SleTextButton>(this, R.id.btn_submit)
