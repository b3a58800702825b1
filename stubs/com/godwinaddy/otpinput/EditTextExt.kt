// Stand-in for the EditText.textString() helper shipped with godwinaddy's OtpInput.
package com.godwinaddy.otpinput

import android.widget.EditText

fun EditText.textString(): String = text.toString()
