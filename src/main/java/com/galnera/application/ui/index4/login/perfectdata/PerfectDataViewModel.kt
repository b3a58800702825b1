/*
 * Posts the data-completion request and opens MainActivity only on success. It inherits the gender
 * and invite-code requests from SelectGenderViewModel, along with its onStart that turns dialogs
 * on.
 */
package com.galnera.application.ui.index4.login.perfectdata

import com.blankj.utilcode.util.ActivityUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.login.selectgender.SelectGenderViewModel
import com.galnera.application.ui.main.MainActivity
import com.galnera.mylibrary.net.model.HttpBaseData

import okhttp3.Call

/**
 *完善资料的viewModel
 * */
class PerfectDataViewModel : SelectGenderViewModel() {

    /**
     *完善资料的接口请求
     * */
    fun request(api: PerfectDataApi) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>) {
                    //跳转首页
                    ActivityUtils.startActivity(MainActivity::class.java)
                }
            })

    }


    /**
     * 网络请求开始
     */
    override fun onStart(call: Call) {
        // This runs the parent's onStart, which sets dialogAllowedShow to true, so the completion
        // request gets the same dialog flag as the gender request.
        super.onStart(call)
    }


}
