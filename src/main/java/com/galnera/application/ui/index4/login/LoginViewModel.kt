/*
 * Signs a user in three ways (mobile and SMS captcha, a one-pass access token, or a WeChat openid)
 * and sends SMS codes, all through EasyHttp POST requests. Each login callback checks the returned
 * user id, opens a wait dialog, then passes the user bean to imLogin. imLogin signs into Tencent's
 * TUI IM with the returned user signature. Only after IM login succeeds are the user bean and
 * token stored on the application, the token added as a global request parameter, push started and
 * the next screen opened. senCode reports its result through mOnRequestSucceedListener with code
 * 2.
 */
package com.galnera.application.ui.index4.login

import com.blankj.utilcode.util.ActivityUtils
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.login.api.LoginApi
import com.galnera.application.ui.index4.login.api.OnePassLoginApi
import com.galnera.application.ui.index4.login.api.SmsCodeApi
import com.galnera.application.ui.index4.login.api.WxLoginApi
import com.galnera.application.ui.index4.login.perfectdata.PerfectDataActivity
import com.galnera.application.ui.main.MainActivity
import com.galnera.application.ui.main.UserBean
import com.galnera.application.utils.tim.MyIMUtils
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.demo.bean.UserInfo
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import okhttp3.Call

class LoginViewModel : BaseViewModel() {

    /**
     * An empty or missing id ends the flow with an error tip, because imLogin needs a non-empty
     * userId. The wait dialog opened here is dismissed only in imLogin's callbacks.
     */
    fun login(mobile: String, captcha: String) {
        EasyHttp.post(this)
            .api(LoginApi().setParameters(mobile, captcha))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    result ?: return
                    val data = result.data
                    // A null data and a null id both become "", so one isEmpty check covers both
                    // cases.
                    val userId = result.data?.id ?: ""
                    if(userId.isEmpty()){
                        PopTip.show("不存在的用户").iconError()
                        return
                    }
                    WaitDialog.show("登录中...")
                    val userSig = data?.usersig ?: ""
                    imLogin(data, userId, userSig)
                }
            })
    }

    /**
     * Handles success the same way as login, but the credentials are the one-pass access token and
     * tokenT.
     */
    fun onePassLogin(accessToken: String, tokenT: String) {
        EasyHttp.post(this)
            .api(OnePassLoginApi().setParameters(accessToken, tokenT))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    result ?: return
                    val data = result.data
                    val userId = result.data?.id ?: ""
                    if(userId.isEmpty()){
                        PopTip.show("不存在的用户").iconError()
                        return
                    }
                    WaitDialog.show("登录中...")
                    val userSig = data?.usersig ?: ""
                    imLogin(data, userId, userSig)
                }

            })
    }

    /**
     * Handles success the same way as login, keyed only by the openid.
     */
    fun wxLogin(openid: String) {
        EasyHttp.post(this)
            .api(WxLoginApi().setParameters(openid))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    result ?: return
                    val data = result.data
                    val userId = result.data?.id ?: ""
                    if(userId.isEmpty()){
                        PopTip.show("不存在的用户").iconError()
                        return
                    }
                    WaitDialog.show("登录中...")
                    val userSig = data?.usersig ?: ""
                    imLogin(data, userId, userSig)
                }

            })
    }

    /**
     * Initialises TUI with 0 and writes userId and userSig to UserInfo before TUILogin.login is
     * called.
     */
    internal fun imLogin(userBean: UserBean?, userId: String, userSig: String) {
        MyApplication.instance().initTUIApplication(0)
        UserInfo.getInstance().userId = userId
        UserInfo.getInstance().userSig = userSig
        TUILogin.login(
            MyApplication.instance(),
            MyApplication.instance().sdkAppId,
            userId, userSig,
            object : TUICallback() {
                // No user bean or token has been stored yet, so a failed IM login leaves the
                // application without a signed-in user.
                override fun onError(code: Int, desc: String) {
                    WaitDialog.dismiss()
                    PopTip.show(desc)
                }

                override fun onSuccess() {
                    UserInfo.getInstance().setAutoLogin(true)
                    UserInfo.getInstance().setDebugLogin(true)
                    MyApplication.getInstance().userBean = userBean
                    MyIMUtils.updateIMUserInfo()
                    WaitDialog.dismiss()

                    MyApplication.getInstance().initTPNS()
                    MyApplication.instance().registerPushManually()
                    // EasyConfig adds the token as a common parameter to later requests. Doing
                    // this before useractive means that request is sent with it. A null token is
                    // stored as "".
                    EasyConfig.getInstance().addParam("token", userBean?.token ?: "")
                    MyApplication.getInstance().token = userBean?.token ?: ""
                    useractive()
                    // A null mobile is saved as "".
                    MMKV.defaultMMKV().encode("mobile", userBean?.mobile ?: "")
                    // A gender of -1 means the profile has not been filled in yet
                    if (userBean != null && userBean.gender == -1)
                        // A null userBean falls to the else branch and opens MainActivity.
                        ActivityUtils.startActivity(PerfectDataActivity::class.java)
                    else
                        ActivityUtils.startActivity(MainActivity::class.java)
                    // The next screen is started first, and then LoginActivity is closed.
                    ActivityUtils.finishActivity(LoginActivity::class.java)
                }

            })
    }

    /**
     * Posts UserActiveApi with no parameters, and the response body is not read.
     */
    fun useractive() {
        EasyHttp.post(this)
            .api(UserActiveApi())
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {

                }

            })
    }

    /**
     * Requests a code for the given mobile and event. The server message is shown, and the data is
     * passed to the listener with result code 2. Nothing is passed on if no listener is set.
     */
    fun senCode(mobile: String, event: String) {
        EasyHttp.post(this)
            .api(SmsCodeApi().setParameters(mobile, event))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    result ?: return
                    val data = result.data
                    PopTip.show(result.message)
                    mOnRequestSucceedListener?.result(2, data)
                }

            })
    }

    /**
     * dialogAllowedShow is set before super.onStart, so the base class's start handling already
     * sees it as true.
     */
    override fun onStart(call: Call) {
        dialogAllowedShow = true
        super.onStart(call)
    }
}
