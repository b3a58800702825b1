/*
 * Shows the picked wheel text in tv_house and stores a "0"/"1" flag in the activity's is_house.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

class HousePickerListener(private val activity: EditInfoActivity): OnCustomWheelPickerSelected(){

    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        activity.findViewById<TextView>(R.id.tv_house).text = text
        // Here index 0 maps to "0" and any later row to "1", the reverse of the is_appointment and
        // is_cohabit pickers.
        activity.is_house = if (selectedIndex[0] == 0) "0" else "1"
    }
}
