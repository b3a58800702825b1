package com.galnera.application.ui.index2.shortvideo

import com.galnera.application.ui.index4.personalcenter.api.CancelFollowApi
import com.galnera.application.ui.index4.personalcenter.api.FollowApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * The short-video pages' requests: following a video's author.
 */
open class ShortVideoViewModel : BaseViewModel() {

    /**
     * [type] 1 follows [userId] (with a gift when [giftId] is given), anything else unfollows; the listener then
     * gets 1 (followed) or 0 (unfollowed) with the user id.
     */
    fun follow(type: Int, userId: String, giftId: String, number: String) {
        // Both request types feed the same EasyHttp call. giftId and number are not sent when
        // unfollowing.
        val api = if (type == 1) {
            FollowApi().setUser_id(userId).setGift_id(giftId).setNumber(number)
        } else {
            CancelFollowApi().setParameters(userId)
        }
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // The reported code comes from the requested type, not from anything in the
                    // server's answer.
                    mOnRequestSucceedListener?.result(if (type == 1) 1 else 0, userId)
                }
            })
    }
}
