/*
 * Writes the text picked on the wheel into tv_height on EditInfoActivity.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

class HeightPickerListener(private val activity: EditInfoActivity): OnCustomWheelPickerSelected(){

    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        // No field on the activity is set here, so the choice is kept only as tv_height's
        // displayed text.
        activity.findViewById<TextView>(R.id.tv_height).text = text
    }
}
