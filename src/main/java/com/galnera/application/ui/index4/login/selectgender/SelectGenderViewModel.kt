/*
 * Posts the gender choice and the invite code, and turns on the request dialog for every call it
 * starts. On gender success it updates the stored user, notifies the listener with the caller's
 * type, and navigates only when that type is 30. PerfectDataViewModel reuses both requests and
 * this onStart.
 */
package com.galnera.application.ui.index4.login.selectgender

import com.galnera.application.MyApplication
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.login.perfectdata.PerfectDataApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.tencent.qcloud.tim.demo.utils.TUIUtils

import android.os.Bundle

import okhttp3.Call

/**
 *选择性别的viewModel
 * */
open class SelectGenderViewModel : BaseViewModel() {

    /**
     *选择性别的请求
     * */
    fun requestSelectGender(gender: Int, type: Int) {
        EasyHttp.post(this)
            .api(SelectGenderApi().setParameters(gender))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(data: HttpBaseData<String>) {
                    // The stored user now has its gender: the main shell reads it before anything refreshes the user.
                    MyApplication.getInstance().userBean = MyApplication.getInstance().userBean?.also { it.gender = gender }
                    // The result is tagged with type and has an empty payload, so listeners tell
                    // calls apart by type alone.
                    mOnRequestSucceedListener?.result(type, "")
                    if (type == 30) {
                        //跳转完善资料
                        val bundle = Bundle()
                        bundle.putInt("gender", gender)
                        TUIUtils.startActivity("PerfectDataActivity", bundle)
                    }
                }
            })

    }

    /**
     *提交邀请码的请求
     * */
    fun requestIntroCode(introcode: String) {
        EasyHttp.post(this)
            .api(PerfectDataApi().setIntrocode(introcode))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                // A successful invite-code post does nothing here.
                override fun onSucceed(data: HttpBaseData<String>) {

                }
            })

    }

    /**
     * 网络请求开始
     */
    override fun onStart(call: Call) {
        // The flag is set before super.onStart, so it is already true when the base handler runs.
        dialogAllowedShow = true
        super.onStart(call)
    }

}
