/*
 * Shows the picked wheel text in tv_xiong_xing and saves the matching option's id in the
 * activity's chest_id.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

class ChestPickerListener(private val activity: EditInfoActivity): OnCustomWheelPickerSelected(){

    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        // enum_chest is indexed by the first column's position, so its order must match the wheel
        // rows; a null options_2 value or list gives chest_id an empty string.
        activity.findViewById<TextView>(R.id.tv_xiong_xing).text = text


        // 设置响应的id
        activity.chest_id = activity.viewModel.options_2.value?.enum_chest?.get(selectedIndex[0])?.id ?: ""
    }
}
