// Stand-in for DialogXSample's OnDateSelected: told the picked date when 确定 is pressed.
package com.kongzue.dialogx.datepicker.interfaces;

public abstract class OnDateSelected {
    /**
     * @param text  the date as yyyy-MM-dd, e.g. 1995-01-01
     * @param month 1 to 12
     */
    public abstract void onSelect(String text, int year, int month, int day);
}
