/*
 * Sends the profile, follow and block requests used by DialogMoreAction through EasyHttp. A
 * profile response is stored in userBean, exposed read-only as userBean_2, and also updates the
 * application's list of ids whose is_kefu is 1. Follow and block calls choose between two APIs by
 * their type argument, toast the server message, and report success to mOnRequestSucceedListener
 * with code 1. They do not change userBean, so is_black stays as last fetched.
 */
package com.galnera.application.ui.index4.personalcenter.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.personalcenter.PersonalCenterApi
import com.galnera.application.ui.index4.personalcenter.api.BlackApi
import com.galnera.application.ui.index4.personalcenter.api.CancelBlackApi
import com.galnera.application.ui.index4.personalcenter.api.CancelFollowApi
import com.galnera.application.ui.index4.personalcenter.api.FollowApi
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class DialogMoreActionViewModel : BaseViewModel() {
    fun getOtherUserInfo(uid:String){
        EasyHttp.post(this)
                .api(PersonalCenterApi().setParameters(uid))
                .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                    override fun onSucceed(result: HttpBaseData<UserBean>?) {
                        // A null response is dropped and userBean keeps its old value; a response
                        // whose data is null still sets userBean to null and then passes a null id
                        // to removeFromKeFuList.
                        result
                                ?: return
                        userBean.value=result.data
                        if(userBean.value?.is_kefu == 1){
                            MyApplication.getInstance().AddToKeFuList(userBean.value?.id)
                        }else{
                            MyApplication.getInstance().removeFromKeFuList(userBean.value?.id)
                        }
                    }
                })
    }
    fun follow(type:Int,user_id:String){
        // Only 1 sends FollowApi; 0 or any other value sends CancelFollowApi.
        if(type==1){
            EasyHttp.post(this)
                    .api(FollowApi().setUser_id(user_id))
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            result ?: return
                            ToastUtils.showShort(result.message?:"")
                            // Both branches report code 1, so a listener cannot tell a follow from
                            // an unfollow by the code.
                            mOnRequestSucceedListener?.result(1, result)
                        }
                    })
        }else{
            EasyHttp.post(this)
                    .api(CancelFollowApi().setParameters(user_id))
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            result ?: return
                            ToastUtils.showShort(result.message?:"")
                            mOnRequestSucceedListener?.result(1, result)
                        }
                    })
        }

    }
    fun black(type:Int,user_id:String){
        // 1 blocks; any other value, including the 0 the dialog sends for a blocked user,
        // unblocks.
        if(type==1){
            EasyHttp.post(this)
                    .api(BlackApi().setParameters(user_id))
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            result ?: return
                            // A null message shows an empty toast rather than being skipped.
                            ToastUtils.showShort(result.message?:"")
                            mOnRequestSucceedListener?.result(1, result)
                        }
                    })
        }else{
            EasyHttp.post(this)
                    .api(CancelBlackApi().setParameters(user_id))
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            result ?: return
                            ToastUtils.showShort(result.message?:"")
                            mOnRequestSucceedListener?.result(1, result)
                        }
                    })
        }

    }
    override fun onStart(call: Call?) {
        super.onStart(call)

    }
    /**
     * Created on first access; internal lets only this module post values, while the fragment
     * reads userBean_2.
     */
    internal val userBean: MutableLiveData<UserBean> by lazy {
        MutableLiveData()
    }

    val userBean_2:LiveData<UserBean>
        get() = userBean

}
