/*
 * Shows the picked wheel text in tv_qinggan_zhuangtai and saves the matching option's id in the
 * activity's marital_id.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected

class MaritalPickerListener(private val activity: EditInfoActivity): OnCustomWheelPickerSelected(){

    override fun onSelected(
        picker: CustomWheelPickerDialog,
        text: String,
        selectedTexts: Array<out String>,
        selectedIndex: IntArray
    ) {
        // enum_marital is indexed by the first column's position, so its order must match the
        // wheel rows; when options_2 has no value or the list is null, marital_id becomes an empty
        // string.
        activity.findViewById<TextView>(R.id.tv_qinggan_zhuangtai).text = text

        // 设置响应的id
        activity.marital_id = activity.viewModel.options_2.value?.enum_marital?.get(selectedIndex[0])?.id ?: ""
    }
}
