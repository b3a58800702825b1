/*
 * Callback for the options request that stores the response's data into the view model's options
 * LiveData; a null result leaves the current value unchanged.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi
import com.galnera.mylibrary.net.model.HttpBaseData

class OptionsRequestCallback(private val model: EditInfoViewModel) :
    HttpCallback<HttpBaseData<OptionsApi.Bean>>(model) {
    override fun onSucceed(result: HttpBaseData<OptionsApi.Bean>?) {
        if (result == null) {
            return
        }

        model.options.value = result.data
    }

}
