/*
 * Shows a paged list of system notices. Refresh resets the page counter, load-more raises it, and
 * requestList replaces the rows for page 1 or appends them for later pages. Until the first
 * response the list shows a loading layout, and an empty first page swaps it for the empty layout.
 * The page counter is shared between the gesture handlers and the request callbacks. initAll must
 * run before setListener because the listeners use srl and adapter.
 */
package com.galnera.application.ui.index3.notify

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.webview.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanyue.kejicompany.R
import okhttp3.Call

class NotifyActivity : BaseActivity() {

    lateinit var srl: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private val viewModel by viewModels<NotifyViewModel>()
    var adapter: NotifyAdapter? = null

    private var type: Int = 1


    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_notify
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(R.id.tv_topbar_title).text = "系统通知"

        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        adapter = NotifyAdapter(arrayListOf())

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // Shown while the list has no rows, so the first request appears as loading and not as
        // empty.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; it is undone when the page comes back
                // empty or the request fails.
                page++
                requestList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }
        })

        adapter?.setOnItemClickListener { quickAdapter, view, position ->
            val item = adapter?.getItem(position)
            // Each notice opens in a web view under its own title; null content or a null title is
            // passed as empty text.
            WebViewActivity.loadData(mContext, item?.content?:"", item?.title?:"")
        }
    }

    override fun processLogic() {
        // Page 1 makes the first response replace the rows and not append to them.
        page = 1
        requestList()
    }

    private fun requestList() {

        EasyHttp.post(this)
            .api(NotifyApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<NotifyApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<NotifyApi.Bean>>?) {
                    runOnUiThread {

                        val data = result?.data
                        // For example, a refresh sets page to 1. A non-empty reply then replaces
                        // the rows, and an empty one clears them and swaps the loading layout for
                        // the empty layout.
                        if (page == 1) {
                            if (data.isNullOrEmpty()) {
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data)
                            }
                        } else {
                            // If page 3 returns nothing, page is set back to 2 and the rows
                            // already shown are kept.
                            if (data.isNullOrEmpty()) {
                                page -= 1
                            } else {
                                adapter?.addData(data)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed refresh leaves page at 1; only load-more steps are taken back.
                    if (page > 1) {
                        page -= 1
                    }
                }

                // Stops both spinners after either outcome.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)

                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })

    }
}
