/*
 * Shows a single-column list that reloads on pull-to-refresh. A refresh gesture calls requestList
 * on Demo2ViewModel, and each list that getItems later emits replaces the adapter contents and
 * stops the refresh indicators. initAll must run before setListener, because the listener uses the
 * lateinit views that initAll assigns.
 */
package com.galnera.mylibrary.demo.activity

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.demo.fragment.Demo2Adapter
import com.galnera.mylibrary.demo.fragment.Demo2ViewModel
import com.galnera.mylibrary.webview.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 列表的数据
 */
class DemoListActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_general0
    }

    private var type: Int = 1

    /**
     * Assigned in initAll; reading either view before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var srl: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    private val viewModel by viewModels<Demo2ViewModel>()
    private var adapter: Demo2Adapter? = null

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "标题"

        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        adapter = Demo2Adapter(arrayListOf())
        // 单列表就是LinearLayoutManager
        // 多列表就是GridLayoutManager
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.requestList()
            }

            // Load more starts no request: it closes any running refresh and ends the load-more
            // animation after 1000 ms.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                srl.finishRefresh()
                srl.finishLoadMore(1000)
            }

        })
        // Every item opens the same web page, whatever its position.
        adapter?.setOnItemClickListener { baseAdapter, view, position ->
            val item = adapter?.getItem(position)
            WebViewActivity.loadUrl(mContext, "https://www.baidu.com", "")
        }

    }

    override fun processLogic() {
        viewModel.getItems().observe(this) {
            // toMutableList gives the adapter a separate mutable list rather than the emitted one.
            // Both indicators are then closed on each emission, so whichever gesture started the
            // load finishes.
            adapter?.setNewInstance(it?.toMutableList())
            srl.finishRefresh()
            srl.finishLoadMore()
        }
    }
}
