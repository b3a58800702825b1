/*
 * Fetches two server results through EasyHttp POST calls: a match list for a given type and a
 * balance. Each result goes into a lazily created private MutableLiveData, and the UI observes it
 * through a read-only LiveData view.
 */
package com.galnera.application.ui.index0.match

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.mymoney.MyMoneyApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class MatchViewModel : BaseViewModel() {

    override fun onStart(call: Call?) {
        super.onStart(call)
    }

    /**
     * The private mutable holder is set only from the request callback below, and observers read
     * it through data.
     */
    private val bean by lazy { MutableLiveData<MatchApi.Bean>() }
    val data: LiveData<MatchApi.Bean> get() = bean

    /**
     * Always asks for page 1 of the given type. A null response still calls setValue, so observers
     * receive null.
     */
    fun requestData(type: Int) {
        EasyHttp.post(this)
            .api(MatchApi().setType(type).setPage(1))
            .request(object : HttpCallback<HttpBaseData<MatchApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<MatchApi.Bean>?) {
                    bean.setValue(result?.getData())
                }
            })
    }

    //金币余额
    private val moneyBean by lazy { MutableLiveData<MyMoneyApi.Bean>() }
    val moneyData: LiveData<MyMoneyApi.Bean> get() = moneyBean

    fun requestMoneyData() {
        EasyHttp.post(this)
            .api(MyMoneyApi().setParameters(1))
            .request(object : HttpCallback<HttpBaseData<MyMoneyApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<MyMoneyApi.Bean>?) {
                    // Unlike requestData, a null response is dropped, so moneyData keeps its
                    // previous value.
                    result ?: return
                    moneyBean.setValue(result?.getData())
                }
            })
    }
}
