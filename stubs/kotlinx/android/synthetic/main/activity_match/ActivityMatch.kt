// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_match.*` (the plugin cannot run in this build): the ids of layout
// activity_match that MatchActivity uses, on an Activity, looked up by id and typed as in the layout; platform types,
// as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_match

import android.app.Activity
import android.widget.TextView
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.widget.RippleView
import com.makeramen.roundedimageview.RoundedImageView
import com.yanyue.kejicompany.R

val Activity.rippleView get() = findViewById<RippleView>(R.id.rippleView)
val Activity.iv_center get() = findViewById<RoundedImageView>(R.id.iv_center)
val Activity.tv_number get() = findViewById<TextView>(R.id.tv_number)
val Activity.btn_submit get() = findViewById<SleTextButton>(R.id.btn_submit)
