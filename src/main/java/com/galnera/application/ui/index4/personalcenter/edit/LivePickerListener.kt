/*
 * Shows the picked wheel text in tv_ju_zhu and saves the matching option's id in the activity's
 * live_id.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

class LivePickerListener(private val activity: EditInfoActivity): OnCustomWheelPickerSelected(){

    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        // The id comes from enum_live at the first column's index, so that list must follow the
        // wheel's row order; a null options_2 value or list makes live_id an empty string.
        activity.findViewById<TextView>(R.id.tv_ju_zhu).text = text

        // 设置响应的id
        activity.live_id = activity.viewModel.options_2.value?.enum_live?.get(selectedIndex[0])?.id ?: ""
    }
}
