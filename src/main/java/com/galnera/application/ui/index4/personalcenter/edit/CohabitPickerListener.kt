/*
 * Shows the picked wheel text in tv_tong_ju and stores a "1"/"0" flag in the activity's
 * is_cohabit.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

class CohabitPickerListener(private val activity: EditInfoActivity): OnCustomWheelPickerSelected(){

    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        activity.findViewById<TextView>(R.id.tv_tong_ju).text = text
        // Only the first column is read: index 0 gives "1", and index 1 or higher gives "0".
        activity.is_cohabit = if (selectedIndex[0] == 0) "1" else "0"
    }
}
