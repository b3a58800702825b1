// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.dialog_home_invite.*` (the plugin cannot run in this build): the ids of layout
// dialog_home_invite that DialogHomeInvite uses, on a Dialog, looked up by id and typed as in the layout; platform
// types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.dialog_home_invite

import android.app.Dialog
import android.widget.TextView
import com.freddy.silhouette.widget.button.SleTextButton
import com.makeramen.roundedimageview.RoundedImageView
import com.yanyue.kejicompany.R

val Dialog.btn_submit get() = findViewById<SleTextButton>(R.id.btn_submit)
val Dialog.btn_cancel get() = findViewById<SleTextButton>(R.id.btn_cancel)
val Dialog.iv_avatar get() = findViewById<RoundedImageView>(R.id.iv_avatar)
val Dialog.tv_nickname get() = findViewById<TextView>(R.id.tv_nickname)
val Dialog.tv_desc get() = findViewById<TextView>(R.id.tv_desc)
val Dialog.tv_content get() = findViewById<TextView>(R.id.tv_content)
