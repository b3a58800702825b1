/*
 * Shows a paged, pull-to-refresh list of called entries and opens a personal center screen for a
 * tapped row. initAll builds the adapter with a loading empty view, and setListener wires refresh,
 * load-more and item taps. onResume and each refresh reset the page counter to 1 before
 * requestList. Responses go to CalledFragmentRequestCallback, which hands successes to
 * CalledFragmentSucceedRunnable; both read and adjust the page counter and the public adapter.
 */
package com.galnera.application.ui.index3.called

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.mylibrary.base.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.jetbrains.anko.internals.AnkoInternals

class CalledFragment : BaseFragment() {

    /**
     * Public so the success runnable can replace or append rows; it stays null until initAll runs.
     */
    var adapter: CalledAdapter? = null

    private var type = 1

    companion object {
        fun newInstance(bundle: Bundle?): CalledFragment {
            val fragment = CalledFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_general0
    }

    override fun initAll() {
        // Missing arguments or a missing key give 0.
        type = arguments?.getInt("type") ?: 0

        adapter = CalledAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun processLogic() {

    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; the callbacks step it back when the call fails
                // or the page comes back empty.
                page++
                requestList()
            }
        })
        adapter?.setOnItemClickListener { _, _, position ->
            val bean = adapter?.getItem(position)

            // The row's user_id is passed as the chatId extra.
            AnkoInternals.internalStartActivity(requireActivity(), PersonalCenterActivity::class.java, arrayOf("chatId" to (bean?.user_id.toString())))
        }
    }

    override fun onResume() {
        super.onResume()
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(CalledApi().setParameters(page))
            .request(CalledFragmentRequestCallback(this))
    }
}
