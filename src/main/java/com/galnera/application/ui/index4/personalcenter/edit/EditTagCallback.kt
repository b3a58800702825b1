/*
 * Handles a request's response while holding the list of OptionsApi.Bean.EnumTagBean entries
 * passed in by EditInfoActivity.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi
import com.galnera.mylibrary.net.model.HttpBaseData

class EditTagCallback(activity: EditInfoActivity, private val tagBeanMutableList: List<OptionsApi.Bean.EnumTagBean>):
    HttpCallback<HttpBaseData<String>>(activity) {

    /**
     * Comparing checked == true drops entries whose checked is false or null.
     */
    override fun onSucceed(result: HttpBaseData<String>?) {
        // 筛选选中的标签
        val checked = tagBeanMutableList.filter { it.checked == true }
    }
}
