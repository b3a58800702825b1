/*
 * Loads three bean lists from ZhuanQianApi, chosen by type 0, 1 and 2, plus one SettingApi bean,
 * and sends settings changes through ZhuanQianSetApi. Each private MutableLiveData is lazy, so the
 * first read of its public getter creates it and fires its request. The callback later fills that
 * same instance. After set ends, types 3 to 5 call requestData again, so observers of data see the
 * settings the server now holds.
 */
package com.galnera.application.ui.index4.setting.zhuanqian

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.setting.SettingApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class ZhuanQianViewModel : BaseViewModel() {
    /**
     * Created on the first read of itemsText_2. The also block starts requestList(0) before the
     * instance is returned, so an observer attached now gets the list when it arrives.
     */
    private val itemsText: MutableLiveData<List<ZhuanQianApi.Bean>> by lazy {
        MutableLiveData<List<ZhuanQianApi.Bean>>().also {
            requestList(0)
        }
    }

    private val itemsAudio: MutableLiveData<List<ZhuanQianApi.Bean>> by lazy {
        MutableLiveData<List<ZhuanQianApi.Bean>>().also {
            requestList(1)
        }
    }

    private val itemsVideo: MutableLiveData<List<ZhuanQianApi.Bean>> by lazy {
        MutableLiveData<List<ZhuanQianApi.Bean>>().also {
            requestList(2)
        }
    }

    val itemsText_2: LiveData<List<ZhuanQianApi.Bean>>
        get() = itemsText

    val itemsAudio_2: LiveData<List<ZhuanQianApi.Bean>>
        get() = itemsAudio

    val itemsVideo_2: LiveData<List<ZhuanQianApi.Bean>>
        get() = itemsVideo

    /**
     * Posts the type to ZhuanQianApi and routes the returned list to the LiveData for that type.
     * Any other type is still requested, but its result is dropped.
     */
    fun requestList(type: Int) {
        EasyHttp.post(this)
            .api(ZhuanQianApi().setParameters(type))
            .request(object : HttpCallback<HttpBaseData<List<ZhuanQianApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<ZhuanQianApi.Bean>>?) {
                    if (result == null) return
                    val bean = result.data
                    // A null or empty list returns early, so the LiveData keeps its previous value
                    // and is not cleared.
                    if (bean == null || bean.isEmpty()) return
                    when (type) {
                        0 -> itemsText.value = bean
                        1 -> itemsAudio.value = bean
                        2 -> itemsVideo.value = bean
                        else -> {
                        }
                    }
                }
            })
    }

    private val bean: MutableLiveData<SettingApi.Bean> by lazy {
        MutableLiveData<SettingApi.Bean>().also {
            requestData()
        }
    }

    val data: LiveData<SettingApi.Bean>
        get() = bean

    fun requestData() {
        EasyHttp.post(this)
            .api(SettingApi())
            .request(object : HttpCallback<HttpBaseData<SettingApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<SettingApi.Bean>?) {
                    if (result == null) return
                    // Unlike requestList, this assigns result.data even when it is null, so
                    // observers of data can receive null.
                    this@ZhuanQianViewModel.bean.value = result.data
                }
            })
    }

    /**
     * type is not sent to the server. It only decides, in onEnd, whether the settings are
     * reloaded.
     */
    fun set(
        type: Int,
        chat_id: String?,
        voice_id: String?,
        video_id: String?,
        open_match_audio: String?,
        open_match_video: String?
    ) {
        EasyHttp.post(this)
            .api(
                ZhuanQianSetApi().setParameters(
                    chat_id,
                    voice_id,
                    video_id,
                    open_match_audio,
                    open_match_video
                )
            )
            .request(object : HttpCallback<HttpBaseData<SettingApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<SettingApi.Bean>?) {
                }

                // The reload is done in onEnd, not in the empty onSucceed. For types 3, 4 and 5,
                // requestData fetches again and data emits the state after the change; any other
                // type leaves data as it was.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    when (type) {
                        3 -> {
                            requestData()
                        }
                        4 -> {
                            requestData()
                        }
                        5 -> {
                            requestData()
                        }
                        else -> {

                        }
                    }
                }
            })
    }

}
