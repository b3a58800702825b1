/*
 * Shows the picked wheel text in tv_xing_ge and saves the matching option's id in the activity's
 * character_id.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

class CharacterPickerListener(private val activity: EditInfoActivity): OnCustomWheelPickerSelected(){

    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        // The id is read from enum_character at the first column's index, so the wheel rows and
        // that list must share one order; if options_2 has no value or the list is null,
        // character_id becomes an empty string.
        activity.findViewById<TextView>(R.id.tv_xing_ge).text = text

        // 设置响应的id
        activity.character_id = activity.viewModel.options_2.value?.enum_character?.get(selectedIndex[0])?.id ?: ""
    }
}
