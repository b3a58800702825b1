/*
 * Wheel-picker callback for the constellation field: shows the chosen text in tv_xing_zuo and maps
 * the first wheel's index to an id from the options the view model loaded.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

/**
 * 星座，选择器
 */
class ConstellationSelectedListener(val activity: EditInfoActivity) :
    OnCustomWheelPickerSelected() {
    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        activity.findViewById<TextView>(R.id.tv_xing_zuo).text = text
        // Falls back to an empty id when options have not loaded yet; for example, index 3 takes
        // the id of enum_constellation[3].
        activity.constellation_id = activity.viewModel.options_2.value?.enum_constellation?.get(selectedIndex[0])?.id ?: ""
    }
}
