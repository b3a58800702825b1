// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.dialog_payment.view.*` (the plugin cannot run in this build): the ids of layout
// dialog_payment that DialogPay uses, on a View (searching its children), looked up by id and typed as in the layout;
// platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.dialog_payment.view

import android.view.View
import android.widget.LinearLayout
import com.yanyue.kejicompany.R

val View.ll_wx get() = findViewById<LinearLayout>(R.id.ll_wx)
val View.ll_alipay get() = findViewById<LinearLayout>(R.id.ll_alipay)
