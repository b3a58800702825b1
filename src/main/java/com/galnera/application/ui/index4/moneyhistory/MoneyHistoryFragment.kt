/*
 * Shows one tab's paged history list with pull-to-refresh and load-more. The type argument picks
 * MoneyHistoryApi for type 0 and GoldHistoryApi otherwise, and both responses are read as lists of
 * MoneyHistoryApi.Bean. The page counter is reset to 1 on first load and on refresh, and it goes
 * up by one on load-more. requestList's callbacks then either replace or append the adapter data.
 * They roll the counter back when a later page returns nothing or a request fails.
 */
package com.galnera.application.ui.index4.moneyhistory

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MoneyHistoryFragment : BaseFragment() {
    /**
     * This default only holds until initAll, which replaces it with the "type" argument, or with 0
     * when no arguments were set.
     */
    private var type=1
    var adapter: MoneyHistoryAdapter? = null

    companion object {
        /**
         * The Bundle should carry an Int "type"; MoneyHistoryActivity passes the tab position.
         */
        fun newInstance(args: Bundle): MoneyHistoryFragment {
            val fragment = MoneyHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initAll() {
        type=arguments?.getInt("type")?:0
        adapter = MoneyHistoryAdapter(arrayListOf(), type)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // The loading placeholder stays until the first response, and onSucceed swaps it for the
        // plain empty layout if page 1 comes back empty.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        view!!.findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page=1
                requestList(type)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter goes up before the request is sent; onSucceed or onFail lowers it
                // again if that page yields nothing, so the next load-more asks for the same page
                // number.
                page+=1
                requestList(type)
            }
        })
    }

    override fun processLogic() {
        page=1
        requestList(type)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun requestList(type: Int) {
        // type serves twice, first choosing the API class and then going to it as a parameter
        // together with the current page.
        val s: IRequestApi = if (type == 0) MoneyHistoryApi().setParameters(type, page) else GoldHistoryApi().setParameters(type, page)
        EasyHttp.post(this)
                .api(s)
                .request(object : HttpCallback<HttpBaseData<MutableList<MoneyHistoryApi.Bean>>>(this@MoneyHistoryFragment) {

                    override fun onSucceed(result: HttpBaseData<MutableList<MoneyHistoryApi.Bean>>?) {
                        // List and refresh-layout changes run on the UI thread, and both spinners
                        // are stopped whichever gesture started the request.
                        requireActivity().runOnUiThread {
                            view!!.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                            view!!.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                            val data = result?.data

                            // Page 1 replaces the whole list; if it is null or empty, the list is
                            // cleared and the empty layout is shown instead of the loading one.
                            if (page == 1) {
                                if (data != null && data!!.isNotEmpty()) {
                                    adapter?.setNewInstance(data)
                                } else {
                                    adapter?.setNewInstance(arrayListOf())
                                    adapter?.setEmptyView(R.layout.layout_empty)
                                }
                            } else if (data != null && data!!.isNotEmpty()) {
                                adapter?.addData(data!!)
                            } else {
                                // An empty later page undoes the increment, so asking for page 3
                                // after two full pages sets the counter back to 2, the last page
                                // that returned data.
                                page-=1
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        // A failed request stops both spinners and undoes a load-more increment.
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                        // The guard keeps the counter at 1 when a first-page request fails.
                        if (page > 1) page--
                    }
                })
    }

    override fun getLayoutRes(): Int = R.layout.fragment_general0

}
