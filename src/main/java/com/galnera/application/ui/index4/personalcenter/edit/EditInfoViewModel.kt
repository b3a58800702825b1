/*
 * Holds the edit-info screen's data as LiveData, picker options and the user's profile, each
 * filled by an EasyHttp POST whose callback is handed this model, while the screen reads the
 * read-only options_2 and userBean_2 views.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.galnera.application.ui.index4.personalcenter.edit.api.OptionsApi
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.mylibrary.base.BaseViewModel
import okhttp3.Call

class EditInfoViewModel : BaseViewModel() {

    /**
     * 选择项
     */
    internal val options by lazy {
        MutableLiveData<OptionsApi.Bean>().apply {
            requestOptions()
        }
    }

    val options_2: LiveData<OptionsApi.Bean>
        get() = options

    fun requestOptions() {
        EasyHttp.post(this)
            .api(OptionsApi())
            .request(OptionsRequestCallback(this))
    }

    /**
     * 我的信息
     */
    internal val userBean: MutableLiveData<UserBean> by lazy {
        MutableLiveData<UserBean>()
    }

    val userBean_2: LiveData<UserBean>
        get() = userBean

    /**
     * Reading userBean does not start this request, so callers must call it to fill userBean_2.
     */
    fun requestMyUserInfo() {
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(UserInfoRequestCallback(this))
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }

}
