// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_withdrawal.*` (the plugin cannot run in this build): the ids of layout
// activity_withdrawal that WithdrawalActivity uses, on an Activity, looked up by id and typed as in the layout;
// platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_withdrawal

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.freddy.silhouette.widget.button.SleTextButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanyue.kejicompany.R

/**
 * Uncached; the plugin caches views per Activity.
 */
val Activity.ll_exchange get() = findViewById<LinearLayout>(R.id.ll_exchange)
val Activity.linearLayout4 get() = findViewById<LinearLayout>(R.id.linearLayout4)
val Activity.tv_bank get() = findViewById<TextView>(R.id.tv_bank)
val Activity.tv_bank_bind get() = findViewById<TextView>(R.id.tv_bank_bind)
val Activity.ll_alipay_pay get() = findViewById<LinearLayout>(R.id.ll_alipay_pay)
val Activity.tv_alipay get() = findViewById<TextView>(R.id.tv_alipay)
val Activity.tv_shou_quan_alipay get() = findViewById<TextView>(R.id.tv_shou_quan_alipay)
val Activity.tv_log get() = findViewById<TextView>(R.id.tv_log)
val Activity.tv_desc get() = findViewById<TextView>(R.id.tv_desc)
val Activity.tv_money get() = findViewById<TextView>(R.id.tv_money)
val Activity.srl get() = findViewById<SmartRefreshLayout>(R.id.srl)
val Activity.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val Activity.btn_submit get() = findViewById<SleTextButton>(R.id.btn_submit)
