/*
 * Copies the address picker's result into the edit-info screen: the city name goes to tv_city and
 * the city id, as a string, into the activity's hometown_cityid.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.widget.TextView
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.address.DialogAddressSelect
import com.galnera.application.ui.index4.personalcenter.edit.address.MyAddressBean

/**
 * 地址选择器
 */
class CityAddressSelectedListener(val activity: EditInfoActivity) :
    DialogAddressSelect.OnAddressSelectedListener {
    override fun onAddressSelected(address: MyAddressBean?) {
        activity.findViewById<TextView>(R.id.tv_city).text = address?.city_name
        // A null address or null city_id leaves hometown_cityid unchanged, while tv_city is still
        // set to null text.
        address?.city_id?.let { activity.hometown_cityid = it.toString() }
    }
}
