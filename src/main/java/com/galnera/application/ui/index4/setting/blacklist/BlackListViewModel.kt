/*
 * Sends a block or unblock request for one user id and reports only a successful response to the
 * listener registered on the base view model.
 */
package com.galnera.application.ui.index4.setting.blacklist

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.personalcenter.api.BlackApi
import com.galnera.application.ui.index4.personalcenter.api.CancelBlackApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class BlackListViewModel : BaseViewModel() {

    /**
     * A type of 1 posts BlackApi, and any other value posts CancelBlackApi. Both branches report
     * result code 1, so a listener can't tell from the code alone which request ran.
     */
    fun black(type:Int,user_id:String){
        if(type==1){
            EasyHttp.post(this)
                .api(BlackApi().setParameters(
                    user_id
                ))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {

                    override fun onSucceed(result: HttpBaseData<String>?) {


                        // Only success is forwarded, and the safe call skips the call when no
                        // listener is set. A failed request never reaches the listener, so the
                        // caller's list is not reloaded.
                        mOnRequestSucceedListener?.result(1, result)

                    }
                })
        }else{
            EasyHttp.post(this)
                .api(CancelBlackApi().setParameters(
                    user_id
                ))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {

                    override fun onSucceed(result: HttpBaseData<String>?) {


                        mOnRequestSucceedListener?.result(1, result)

                    }
                })
        }

    }

}
