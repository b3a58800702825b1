/*
 * Runs one user search and turns the answer into a listener result. A found id gives code 1, while
 * a missing or empty id, or a failed request, gives code 0 with "".
 */
package com.galnera.application.ui.index3.search

import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class SearchViewModel : BaseViewModel() {

    /**
     * Reports code 1 with the found user's id, or code 0 when no user matches (the failure message is
     * shown by the callback).
     */
    fun requestData(keyword: String) {
        EasyHttp.post(this)
            .api(SearchUserApi().setParameters(keyword))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    val id = result?.data?.id
                    // Covers a null answer, null data and an empty id alike; each is reported as
                    // no match.
                    if (id.isNullOrEmpty()) {
                        mOnRequestSucceedListener?.result(0, "")
                    } else {
                        mOnRequestSucceedListener?.result(1, id)
                    }
                }

                // Failure also reports code 0, so a caller waiting on the listener hears back even
                // when the request fails.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    mOnRequestSucceedListener?.result(0, "")
                }
            })
    }
}
