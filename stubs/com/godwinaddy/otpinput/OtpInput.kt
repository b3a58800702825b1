// Stand-in for godwinaddy's OtpInput: a row holding one digit-only field for a 4-digit code, reporting
// each change and the finished code.
package com.godwinaddy.otpinput

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

class OtpInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val length = 4
    private var finished: ((String) -> Unit)? = null
    private var changed: ((String, Boolean) -> Unit)? = null

    private val editText: EditText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(length))
        gravity = Gravity.CENTER
        letterSpacing = 1f
        isSingleLine = true
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                val complete = text.length == length
                changed?.invoke(text, complete)
                if (complete) finished?.invoke(text)
            }
        })
    }

    /** Called with the code once all digits are entered. */
    fun onInputFinishedListener(listener: (String) -> Unit) {
        finished = listener
    }

    /** Called on every change with the current text and whether it is complete. */
    fun inputChangedListener(listener: (String, Boolean) -> Unit) {
        changed = listener
    }

    fun reset() {
        editText.setText("")
    }

    /** Focuses the field and opens the soft keyboard. */
    fun focusOtpInput() {
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
