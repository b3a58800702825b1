// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.dialog_gift_playing.*` (the plugin cannot run in this build): the ids of layout
// dialog_gift_playing that DialogGiftPlaying uses, on a Dialog, looked up by id and typed as in the layout; platform
// types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.dialog_gift_playing

import android.app.Dialog
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.yanyue.kejicompany.R

val Dialog.iv_close get() = findViewById<ImageView>(R.id.iv_close)
val Dialog.animationView get() = findViewById<SVGAImageView>(R.id.animationView)
