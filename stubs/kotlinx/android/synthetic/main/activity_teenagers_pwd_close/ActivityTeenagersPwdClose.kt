// Stands in for the views that the Kotlin Android Extensions plugin generated for `import
// kotlinx.android.synthetic.main.activity_teenagers_pwd_close.*` (the plugin cannot run in this build): the ids of
// layout activity_teenagers_pwd_close that TeenagersCloseActivity uses, on an Activity, looked up by id and typed as in
// the layout; platform types, as with the plugin.
@file:Suppress("ObjectPropertyName", "PropertyName", "unused")

package kotlinx.android.synthetic.main.activity_teenagers_pwd_close

import android.app.Activity
import com.godwinaddy.otpinput.OtpInput
import com.yanyue.kejicompany.R

/**
 * Uncached; the plugin caches views per Activity.
 */
val Activity.otpInput get() = findViewById<OtpInput>(R.id.otpInput)
