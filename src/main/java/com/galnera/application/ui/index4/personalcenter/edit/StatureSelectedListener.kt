/*
 * Wheel-picker callback for the stature field: shows the chosen text in tv_shen_cai and stores as
 * stature_id the id at the first wheel's index in the loaded enum_stature list.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

/**
 * 身高，选择器
 */
class StatureSelectedListener(val activity: EditInfoActivity) :
    OnCustomWheelPickerSelected() {
    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        activity.findViewById<TextView>(R.id.tv_shen_cai).text = text
        // Before options load, options_2.value is null and stature_id becomes an empty string.
        activity.stature_id =
            activity.viewModel.options_2.value?.enum_stature?.get(selectedIndex[0])?.id ?: ""
    }
}
