/*
 * Builds ZhaoHuAddApi, ZhaoHuDelApi or ZhaoHuSetApi requests and posts each through EasyHttp,
 * bound to this view model. Only onSucceed is overridden, and it forwards the response to the
 * inherited mOnRequestSucceedListener with a code in its first argument: 1 for every add variant,
 * 2 for delete and 3 for set default. Because all three adds share code 1, a listener cannot tell
 * a text, voice or album add apart by that code. If the listener is null, success is dropped
 * without effect.
 */
package com.galnera.application.ui.index4.zh.api

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

import okhttp3.Call

class ZhaoHuViewModel : BaseViewModel() {

    /**
     * Sends type "0" with only the content set, so no title or duration goes with it.
     */
    fun addText(content: String) {
        val api = ZhaoHuAddApi()
            .setType("0")
            .setContent(content)
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>) {
                    mOnRequestSucceedListener?.result(1, result)
                }
            })
    }

    /**
     * Sends type "1" with title, content and duration together. The duration is passed on as the
     * caller's string, unchanged.
     */
    fun addVoice(title: String, content: String, duration: String) {
        val api = ZhaoHuAddApi()
            .setType("1")
            .setTitle(title)
            .setContent(content)
            .setDuration(duration)
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>) {
                    mOnRequestSucceedListener?.result(1, result)
                }
            })
    }

    /**
     * Sends type "2" with content alone, like addText. Only the type value separates the two
     * requests.
     */
    fun addAlbum(content: String) {
        val api = ZhaoHuAddApi()
            .setType("2")
            .setContent(content)
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>) {
                    mOnRequestSucceedListener?.result(1, result)
                }
            })
    }

    /**
     * Removes the entry with this id and reports code 2 on success.
     */
    fun deleteById(id: Int) {
        val api = ZhaoHuDelApi()
            .setId(id)
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>) {
                    mOnRequestSucceedListener?.result(2, result)
                }
            })
    }

    /**
     * Posts the id through ZhaoHuSetApi and reports code 3 on success.
     */
    fun setDefault(id: Int) {
        val api = ZhaoHuSetApi()
            .setId(id)
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>) {
                    mOnRequestSucceedListener?.result(3, result)
                }
            })
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }
}
