/*
 * Loads the signed-in user's profile and then the app configuration, one request after the other.
 * requestData posts UserInfoApi. On success it publishes the UserBean through data, stores it on
 * MyApplication, refreshes the IM user info, and when gender is -1 clears the activity stack and
 * opens PerfectDataActivity. Only after that does it call requestConfig, which turns four string
 * flags from AboutUsApi into booleans saved in the default MMKV store.
 */
package com.galnera.application.ui.index4

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.login.perfectdata.PerfectDataActivity
import com.galnera.application.ui.index4.setting.aboutus.AboutUsApi
import com.galnera.application.ui.index4.setting.help.HelpViewModel
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.application.utils.tim.MyIMUtils
import com.galnera.mylibrary.net.model.HttpBaseData
import com.tencent.mmkv.MMKV
import okhttp3.Call

class Index4ViewModel : HelpViewModel() {
    /**
     * Created lazily and written only by requestData; outside code reads it through data.
     */
    private val userBean by lazy {  //账号信息
        MutableLiveData<UserBean>()
    }
    val data: LiveData<UserBean>
        get() = userBean


    fun requestData() {
        EasyHttp.post(this as LifecycleOwner).api(UserInfoApi())
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    // A null body ends here, so nothing is stored and requestConfig is not called.
                    if (result == null) return
                    userBean.value = result.data
                    //保存user信息
                    MyApplication.getInstance().userBean = userBean.value

                    //判断性别 -1  跳到转完善资料页
                    MyIMUtils.updateIMUserInfo()
                    // When gender is -1, every open activity is finished before
                    // PerfectDataActivity starts, leaving it as the only screen; requestConfig
                    // still runs afterwards.
                    if (userBean.value?.gender == -1) {
                        //全部Activity出栈
                        ActivityUtils.finishAllActivities(true)
                        ActivityUtils.startActivity(PerfectDataActivity::class.java)
                    }
                    requestConfig()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }

    /**
     * Each flag is true only when the server string equals "1". Missing values fall back
     * differently: no_screenshot defaults to "1", so windows_flag_secure becomes true, while the
     * other three default to "0" and become false. For example, show_intimacy "2" stores
     * show_next_level as false.
     */
    private fun requestConfig() {
        EasyHttp.post(this as LifecycleOwner).api(AboutUsApi())
            .request(object : HttpCallback<HttpBaseData<AboutUsApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<AboutUsApi.Bean>?) {
                    // A null response leaves whatever flags MMKV already holds.
                    if (result == null) return
                    MMKV.defaultMMKV()
                        .encode("windows_flag_secure",
                            StringUtils.equals(result.data?.no_screenshot ?: "1", "1"))
                    MMKV.defaultMMKV()
                        .encode("show_next_level",
                            StringUtils.equals(result.data?.show_intimacy ?: "0", "1"))
                    //是否显示微信
                    MMKV.defaultMMKV()
                        .encode("show_wechat_pay",
                            StringUtils.equals(result.data?.show_wechat_pay ?: "0", "1"))
                    //是否显示支付宝
                    MMKV.defaultMMKV()
                        .encode("show_alipay",
                            StringUtils.equals(result.data?.show_ali_pay ?: "0", "1"))
                }
            })
    }

    override fun onStart(call: Call) {
        super.onStart(call)
    }
}
