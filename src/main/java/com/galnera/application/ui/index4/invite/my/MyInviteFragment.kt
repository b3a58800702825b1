/*
 * Shows the user's own invitees as a paged list in a pull-to-refresh layout, using the same flow
 * as the ranking screen. initAll builds the adapter with a loading placeholder. The refresh
 * listener resets page to 1 and the load-more listener increments it before calling requestList.
 * processLogic triggers the first refresh. Responses from MyInviteListApi replace the list on page
 * 1 and append on later pages. The counter steps back when a later page is empty or any request
 * past page 1 fails. No rank index is assigned here, since this adapter shows no rank.
 */
package com.galnera.application.ui.index4.invite.my

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MyInviteFragment : BaseFragment() {

    companion object {
        fun newInstance(args: Bundle?): MyInviteFragment {
            val fragment = MyInviteFragment()
            fragment.setArguments(args);
            return fragment
        }
    }
    private var type = 1

    override fun initAll() {
        // A missing key or a null bundle both give 0, overwriting the field's initial 1.
        type = arguments?.getInt("type") ?: 0
        adapter = InviteAdapter(arrayListOf(), type)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // This placeholder is replaced by layout_empty only when the first page returns no rows.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull always restarts from the first page, and the response handler then
                // replaces the whole list.
                page = 1
                requestList()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                requestList()
            }
        })

        adapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val bean = adapter?.getItem(i)
        }
    }

    override fun processLogic() {
        // autoRefresh calls onRefresh, so the first request also goes out with page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh()
    }


    private fun requestList() {
        EasyHttp.post(this)
            .api(MyInviteListApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<MyInviteListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<MyInviteListApi.Bean>>?) {
                    requireActivity().runOnUiThread {
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        // Both finishes run because the response may answer either a refresh or a
                        // load-more.
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                        val data = result?.data
                        if (page == 1) {
                            if (!data.isNullOrEmpty()) {
                                adapter?.setNewInstance(data)

                            } else {
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            }
                        } else {
                            if (!data.isNullOrEmpty()) {
                                adapter?.addData(data)
                            } else {
                                // Undoing the increment means the next load-more asks for the same
                                // page again: if page 4 is empty, page goes back to 3.
                                page--
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    requireActivity().runOnUiThread {
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                        // Page 1 is never lowered, so the counter cannot drop below 1.
                        if (page > 1) {
                            page--
                        }
                    }
                }
            })

    }

    /**
     * Created in initAll; listener and callback code reach it only through safe calls.
     */
    internal var adapter: InviteAdapter? = null

    override fun getLayoutRes(): Int = R.layout.fragment_general0

}
