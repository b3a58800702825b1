/*
 * Loads a user's profile into LiveData and posts follow, like, block and guard requests for a user
 * id. getMyUserInfo and getOtherUserInfo both write their payload into one shared MutableLiveData,
 * so observers see whichever reply was handled last. The action requests keep no local state. Each
 * one reports success through the inherited mOnRequestSucceedListener with code 1, so the caller
 * must know which request it started. A failed request never reaches onSucceed, so neither the
 * LiveData nor the listener hears of it.
 */
package com.galnera.application.ui.index4.personalcenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index0.nearby.HelloViewModel
import com.galnera.application.ui.index4.personalcenter.api.BlackApi
import com.galnera.application.ui.index4.personalcenter.api.CancelBlackApi
import com.galnera.application.ui.index4.personalcenter.api.CancelFollowApi
import com.galnera.application.ui.index4.personalcenter.api.CancelLikeApi
import com.galnera.application.ui.index4.personalcenter.api.FollowApi
import com.galnera.application.ui.index4.personalcenter.api.LikeApi
import com.galnera.application.ui.index4.personalcenter.shouhu.BecomeShouHuApi
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopNotification
import okhttp3.Call

class PersonalCenterViewModel : HelloViewModel() {

    /**
     * Created on first access. Both accessors below return this same instance: one is mutable and
     * visible within the module, the other is read-only for observers.
     */
    private val userBean by lazy { MutableLiveData<UserBean>() }

    internal fun getUserBean(): MutableLiveData<UserBean> = userBean

    val userBean_2: LiveData<UserBean> get() = userBean

    /***********获取用户信息 我的********************/
    fun getMyUserInfo() {
        EasyHttp.post(this).api(UserInfoApi())
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    // A null response leaves the previously loaded profile unchanged.
                    if (result == null) {
                        return
                    }
                    // Assigning value is a LiveData setValue, which must happen on the main
                    // thread.
                    userBean.value = result.data
                }
            })
    }

    /***********获取用户信息 他人********************/
    fun getOtherUserInfo(uid: String) {
        EasyHttp.post(this).api(PersonalCenterApi().setParameters(uid))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    if (result == null) {
                        return
                    }
                    userBean.value = result.data
                    // The loaded profile's id goes to AddToKeFuList when is_kefu equals 1 and to
                    // removeFromKeFuList otherwise. A user whose flag changes is therefore updated
                    // on the next load. If the payload is null, the comparison is false and
                    // removeFromKeFuList receives a null id.
                    if (userBean.value?.is_kefu == 1) {
                        MyApplication.getInstance().AddToKeFuList(userBean.value?.id)
                    } else {
                        MyApplication.getInstance().removeFromKeFuList(userBean.value?.id)
                    }
                }
            })
    }

    /***********关注********************/
    fun follow(type: Int, user_id: String, gift_id: String?, number: String?) {
        // Type 1 follows and passes the optional gift id and number. Any other type cancels the
        // follow and sends only the user id. For example, follow(0, id, g, n) ignores g and n.
        if (type == 1) {
            EasyHttp.post(this)
                .api(
                    FollowApi()
                        .setUser_id(user_id)
                        .setGift_id(gift_id)
                        .setNumber(number)
                )
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>) {
                        // Both branches report code 1, so the listener cannot tell a follow from
                        // an unfollow by the code.
                        mOnRequestSucceedListener?.result(1, result)
                    }
                })
        } else {
            EasyHttp.post(this).api(CancelFollowApi().setParameters(user_id))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>) {
                        mOnRequestSucceedListener?.result(1, result)
                    }
                })
        }
    }

    /***********给TA点赞********************/
    fun like(type: Int, user_id: String) {
        // Same split as follow: type 1 likes, and any other type cancels the like. Both report
        // code 1.
        if (type == 1) {
            EasyHttp.post(this).api(LikeApi().setParameters(user_id))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>) {
                        mOnRequestSucceedListener?.result(1, result)
                    }
                })
        } else {
            EasyHttp.post(this).api(CancelLikeApi().setParameters(user_id))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>) {
                        mOnRequestSucceedListener?.result(1, result)
                    }
                })
        }
    }

    /***********拉黑********************/
    fun black(type: Int, user_id: String) {
        // Type 1 blocks the user, and any other type removes the block. Both report code 1.
        if (type == 1) {
            EasyHttp.post(this).api(BlackApi().setParameters(user_id))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>) {
                        mOnRequestSucceedListener?.result(1, result)
                    }
                })
        } else {
            EasyHttp.post(this).api(CancelBlackApi().setParameters(user_id))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>) {
                        mOnRequestSucceedListener?.result(1, result)
                    }
                })
        }
    }

    /***********成为守护********************/
    fun becomeShouHu(user_id: String) {
        EasyHttp.post(this).api(BecomeShouHuApi().setParameters(user_id))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {

                override fun onSucceed(result: HttpBaseData<String>) {
                    mOnRequestSucceedListener?.result(1, result)
                    // The nickname comes from whatever profile is currently in userBean, not from
                    // user_id. It falls back to TA when no profile is loaded or its nickname is
                    // null.
                    PopNotification.show("恭喜您已成为[${userBean.value?.nickname ?: "TA"}]的守护")
                }
            })
    }

    /**
     * Adds nothing beyond HelloViewModel's own start handling.
     */
    override fun onStart(call: Call?) {
        super.onStart(call)
    }
}
