/*
 * Shows the picked wheel text in tv_shouru and saves the matching option's id in the activity's
 * wages_id.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

class WagesPickerListener(private val activity: EditInfoActivity): OnCustomWheelPickerSelected(){

    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        // The id is looked up in enum_wages at the first column's index, so the list must share
        // the wheel's row order; a null options_2 value or list gives an empty wages_id.
        activity.findViewById<TextView>(R.id.tv_shouru).text = text

        // 设置响应的id
        activity.wages_id = activity.viewModel.options_2.value?.enum_wages?.get(selectedIndex[0])?.id ?: ""
    }
}
