/*
 * Passes a successful response of the first request to the view model's listener as code 1, if a
 * listener is set.
 */
package com.galnera.application.ui.index4.personalcenter.edit.voice

import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.net.model.HttpBaseData

class VoiceViewModelRequestCallback constructor(private val model: VoiceViewModel) :
    HttpCallback<HttpBaseData<String>>(model) {
    override fun onSucceed(data: HttpBaseData<String>) {
        model.mOnRequestSucceedListener?.result(1, data)
    }
}
