/*
 * Loads the home tab's header data over EasyHttp, passing this view model as owner and listener.
 * The sub-tab titles go to the screen through mOnRequestSucceedListener under code 198, while the
 * headlines and the match candidates are published as LiveData. Only onSucceed is overridden, so a
 * failed request leaves both LiveData values as they were.
 */
package com.galnera.application.ui.index0

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galnera.application.ui.index0.api.HeadLinesApi
import com.galnera.application.ui.index0.api.Index0TypeNameApi
import com.galnera.application.ui.index0.match.MatchApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * Home header data: the sub-tab titles (reported with code 198), the gift headlines and the greeting marquee.
 * These load in the background, so no wait dialog is shown.
 */
class Index0ViewModel : BaseViewModel() {

    /**
     * Switched off in the constructor, before any request can start, so none of these calls shows
     * the base class's wait dialog.
     */
    init {
        dialogAllowedShow = false
    }

    /**
     * Created on first use and written only by requestList; screens see it through items_2 as
     * read-only LiveData.
     */
    private val headLines by lazy { MutableLiveData<MutableList<HeadLinesApi.Bean>>() }
    val items_2: LiveData<MutableList<HeadLinesApi.Bean>> get() = headLines

    private val matchBean by lazy { MutableLiveData<MatchApi.Bean>() }
    val data: LiveData<MatchApi.Bean> get() = matchBean

    /** 首页分类标题 */
    fun requestTypeNameList() {
        EasyHttp.post(this)
            .api(Index0TypeNameApi().setParameters(0))
            .request(object : HttpCallback<HttpBaseData<MutableList<String>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<String>>?) {
                    // A null reply or null data ends the callback here, so nothing is reported
                    // under code 198.
                    val titles = result?.data ?: return
                    mOnRequestSucceedListener?.result(198, titles)
                }
            })
    }

    /** 礼物头条 */
    fun requestList(page: Int) {
        EasyHttp.post(this)
            .api(HeadLinesApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<HeadLinesApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<HeadLinesApi.Bean>>?) {
                    // A missing list is published as an empty list rather than null, so observers
                    // can loop over it directly. Each call replaces the whole value; a later page
                    // does not add to the earlier one.
                    headLines.value = result?.data ?: mutableListOf()
                }
            })
    }

    /** 招呼跑马灯的用户（MatchApi type 3） */
    fun requestData(type: Int) {
        // The page is always 1, so this only ever fetches the first page of candidates for the
        // given type.
        EasyHttp.post(this)
            .api(MatchApi().setType(type).setPage(1))
            .request(object : HttpCallback<HttpBaseData<MatchApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<MatchApi.Bean>?) {
                    // Unlike the headlines, null data is published as it is, so observers of data
                    // must allow for null.
                    matchBean.value = result?.data
                }
            })
    }
}
