/*
 * Shows a pull-to-refresh list backed by a Demo2ViewModel scoped to this fragment. initAll reads
 * the type argument and attaches an empty Demo2Adapter. processLogic observes the view model's
 * list, and the first read of that list starts a request. Each emission replaces the adapter data
 * and stops both the refresh and load-more indicators. Pulling down asks the view model for the
 * list again, while load-more sends no request.
 */
package com.galnera.mylibrary.demo.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.webview.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class Demo2Fragment : BaseFragment() {
    private val viewModel: Demo2ViewModel by viewModels()

    private var type = 1

    private var adapter: Demo2Adapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_general0
    }

    override fun initAll() {
        // getInt returns a non-null Int, so the fallback of 1 applies only when arguments is null.
        type = arguments?.getInt("type")?:1
        adapter = Demo2Adapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more ends any running refresh and closes its own indicator after a 1000 ms
                // delay.
                requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore(1000)
            }
        })
        adapter?.setOnItemClickListener{ _, _, position ->
            val bean = adapter?.getItem(position)
            WebViewActivity.loadUrl(mContext, "https://www.baidu.com", "")
        }


    }

    override fun processLogic() {
        // With the fragment as the lifecycle owner, updates stop once the fragment is destroyed.
        viewModel.getItems().observe(this){
            adapter?.setNewInstance(it?.toMutableList())
            requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
        }
    }
    companion object {
        /**
         * The bundle is read back in initAll; Demo2Activity always passes type 1.
         */
        fun newInstance(args: Bundle): Demo2Fragment {
            var fragment = Demo2Fragment()
            fragment.arguments = args
            return fragment
        }
    }
}
