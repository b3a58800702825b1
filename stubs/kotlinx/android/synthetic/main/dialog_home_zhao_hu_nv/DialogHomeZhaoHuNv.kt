// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.dialog_home_zhao_hu_nv.*` (the plugin cannot run in this build): the ids of layout
// dialog_home_zhao_hu_nv that DialogHomeZhaoHuNv uses, on a Dialog, looked up by id and typed as in the layout;
// platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.dialog_home_zhao_hu_nv

import android.app.Dialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.freddy.silhouette.widget.button.SleTextButton
import com.yanyue.kejicompany.R

val Dialog.iv_close get() = findViewById<ImageView>(R.id.iv_close)
val Dialog.btn_right get() = findViewById<SleTextButton>(R.id.btn_right)
val Dialog.ll_voice get() = findViewById<LinearLayout>(R.id.ll_voice)
val Dialog.tv_voice get() = findViewById<TextView>(R.id.tv_voice)
val Dialog.iv_voice get() = findViewById<ImageView>(R.id.iv_voice)
val Dialog.ll_zhan_hu_top get() = findViewById<LinearLayout>(R.id.ll_zhan_hu_top)
val Dialog.ll_zhan_hu_bottom get() = findViewById<LinearLayout>(R.id.ll_zhan_hu_bottom)
val Dialog.ll_text get() = findViewById<LinearLayout>(R.id.ll_text)
val Dialog.tv_text get() = findViewById<TextView>(R.id.tv_text)
val Dialog.iv_text get() = findViewById<ImageView>(R.id.iv_text)
val Dialog.recyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
val Dialog.recyclerViewZhaoHu get() = findViewById<RecyclerView>(R.id.recyclerViewZhaoHu)
