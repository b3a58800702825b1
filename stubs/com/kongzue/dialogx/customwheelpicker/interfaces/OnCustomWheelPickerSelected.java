// Stand-in for DialogXSample's OnCustomWheelPickerSelected: told the picked texts and indexes when 确定 is pressed.
package com.kongzue.dialogx.customwheelpicker.interfaces;

import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog;

public abstract class OnCustomWheelPickerSelected {
    /**
     * @param text          the picked texts of all wheels joined together (for one wheel, its picked text)
     * @param selectedTexts the picked text of each wheel
     * @param selectedIndex the picked index of each wheel
     */
    public abstract void onSelected(CustomWheelPickerDialog picker, String text, String[] selectedTexts,
                                    int[] selectedIndex);
}
