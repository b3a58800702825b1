/*
 * Drives the task centre through EasyHttp. Each request is bound to this model and, on success,
 * hands its result either to mOnRequestSucceedListener or to LiveData. The listener code tells the
 * screen which answer arrived, which is why the type passed to requestList doubles as that code.
 */
package com.galnera.application.ui.index4.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galnera.application.ui.index4.task.dialog.QianDaoConfigApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.PopTip

/**
 * Task centre data: the newbie (type 1) and daily (type 2) task lists, reported through the listener with their type
 * as the code; a claimed reward reports code 7 (reload). The sign-in week is loaded on the first read of qianDaoData.
 */
class TaskViewModel : BaseViewModel() {

    /**
     * Always asks for page 1, so only the first page of a list is loaded.
     */
    fun requestList(type: Int) {
        EasyHttp.post(this)
            .api(TaskApi().setParameters(type, 1))
            .request(object : HttpCallback<HttpBaseData<MutableList<TaskApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<TaskApi.Bean>>?) {
                    // A null result returns without calling the listener.
                    result ?: return
                    // An answer without data still reports an empty list, so the screen receives a
                    // list either way.
                    mOnRequestSucceedListener?.result(type, result.data ?: mutableListOf<TaskApi.Bean>())
                }
            })
    }

    fun reward(id: Int) {
        EasyHttp.post(this)
            .api(TaskRewardApi().setParameters(id))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    result ?: return
                    PopTip.show(result.message)
                    // Code 7 differs from task types 1 and 2, so the screen can tell a claim from
                    // a list answer. The empty string carries no data.
                    mOnRequestSucceedListener?.result(7, "")
                }
            })
    }

    /**
     * The lazy initializer starts the request the first time qianDao is touched, so the first read
     * of qianDaoData triggers the load. Later reads reuse the same LiveData.
     */
    private val qianDao: MutableLiveData<QianDaoConfigApi.Bean> by lazy {
        MutableLiveData<QianDaoConfigApi.Bean>().also { requestQianDaoData() }
    }
    val qianDaoData: LiveData<QianDaoConfigApi.Bean> get() = qianDao

    fun requestQianDaoData() {
        EasyHttp.post(this)
            .api(QianDaoConfigApi())
            .request(object : HttpCallback<HttpBaseData<QianDaoConfigApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<QianDaoConfigApi.Bean>?) {
                    // A missing body or missing data returns early, which leaves the previous
                    // value in place instead of posting null.
                    val data = result?.data ?: return
                    qianDao.value = data
                }
            })
    }
}
