/*
 * Shows the picked wheel text in tv_car and saves the matching option's id in the activity's
 * car_id.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

class CarPickerListener(private val activity: EditInfoActivity): OnCustomWheelPickerSelected(){

    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        // The id is taken from enum_car at the first column's index, so that list must follow the
        // wheel's row order; a null options_2 value or list leaves car_id as an empty string.
        activity.findViewById<TextView>(R.id.tv_car).text = text

        // 设置响应的id
        activity.car_id = activity.viewModel.options_2.value?.enum_car?.get(selectedIndex[0])?.id ?: ""
    }
}
