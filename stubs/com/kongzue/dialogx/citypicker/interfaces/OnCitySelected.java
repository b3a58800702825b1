// Stand-in for DialogXSample's OnCitySelected: told the picked region when 确定 is pressed.
package com.kongzue.dialogx.citypicker.interfaces;

public abstract class OnCitySelected {
    /** @param text the province, city and district names joined, e.g. 山东省临沂市河东区 */
    public abstract void onSelect(String text, String province, String city, String district);
}
