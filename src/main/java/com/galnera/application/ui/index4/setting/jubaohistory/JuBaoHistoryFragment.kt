/*
 * Shows one tab of report records, chosen by the "type" argument, and loads them one page at a
 * time with EasyHttp. Refresh resets the inherited page counter to 1, and load-more raises it
 * before each request. A successful response is passed to ShowRequestResult on the UI thread,
 * which replaces or appends rows and may step the page back. A failed response stops the spinners
 * and steps back a raised page.
 */
package com.galnera.application.ui.index4.setting.jubaohistory

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JuBaoHistoryFragment : BaseFragment() {

    companion object {

        fun newInstance(args: Bundle): JuBaoHistoryFragment {
            return JuBaoHistoryFragment().apply {
                arguments = args
            }
        }
    }

    var adapter: JuBaoHistoryAdapter? = null
    private var type: Int = 1
    override fun getLayoutRes(): Int {
        return R.layout.fragment_general0
    }

    override fun initAll() {
        // A missing arguments bundle or missing key yields 0, the first tab, so the default of 1
        // on the field never survives this line.
        type = arguments?.getInt("type") ?: 0

        // The adapter starts empty with a loading view, which stays until the first response
        // replaces it.
        adapter = JuBaoHistoryAdapter(mutableListOf(), type)
        // requireView throws if the view doesn't exist yet, so initAll must run after the layout
        // has been created.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request reads it, so page 2 asks for page 3.
                page += 1
                requestList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

        })
    }

    override fun processLogic() {
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(JuBaoHistoryApi().setParameters(type, page))
            .request(object : OnHttpListener<HttpBaseData<MutableList<JuBaoHistoryApi.Bean>>> {
                override fun onSucceed(result: HttpBaseData<MutableList<JuBaoHistoryApi.Bean>>?) {
                    // If the fragment is detached, activity is null and the result is dropped, so
                    // the spinners are not stopped.
                    activity?.runOnUiThread(ShowRequestResult(this@JuBaoHistoryFragment, result))
                }

                // On failure the spinners stop and a raised page steps back, so the next
                // load-more asks for the page that failed again.
                override fun onFail(e: Exception?) {
                    if (page > 1) page -= 1
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }

}
