// Stand-in for DialogXSample's wheel-change callback of CustomWheelPickerDialog: called each time a wheel
// comes to rest on another item.
package com.kongzue.dialogx.customwheelpicker.interfaces;

import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog;

public interface OnWheelChangeListener {
    void onWheelChange(CustomWheelPickerDialog picker, int wheelIndex, String[] wheelItems, int selectedIndex,
                       String selectedText);
}
