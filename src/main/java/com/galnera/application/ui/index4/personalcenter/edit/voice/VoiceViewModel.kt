package com.galnera.application.ui.index4.personalcenter.edit.voice

import com.hjq.http.EasyHttp
import com.galnera.application.ui.index4.personalcenter.edit.api.EditInfoApi
import com.galnera.mylibrary.base.BaseViewModel

/**
 * Saves an uploaded recording: as the voice signature (audio_bio, result code 1) or as the greeting
 * voice (result code 2).
 */
class VoiceViewModel : BaseViewModel() {

    /**
     * Stores the uploaded url as audio_bio through EditInfoApi, the same profile path that
     * Voice2Api posts to.
     */
    fun request(url: String) {
        EasyHttp.post(this)
            .api(EditInfoApi().setAudio_bio(url))
            .request(VoiceViewModelRequestCallback(this))
    }

    /**
     * The same kind of url, but sent as greet_voice, so it replaces the greeting voice instead.
     */
    fun request2(url: String) {
        EasyHttp.post(this)
            .api(Voice2Api().setParameters(url))
            .request(VoiceViewModelRequest2Callback(this))
    }
}
