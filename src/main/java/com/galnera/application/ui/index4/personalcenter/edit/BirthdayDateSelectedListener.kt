/*
 * Handles a date-picker result by writing the picked date's display text into the activity's
 * tv_birthday view; the year, month and day arguments are not used.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected

/**
 * 选择生日
 */
class BirthdayDateSelectedListener(val activity: EditInfoActivity): OnDateSelected() {
    override fun onSelect(text: String, year: Int, month: Int, day: Int) {
        activity.findViewById<TextView>(R.id.tv_birthday).text = text
    }
}
