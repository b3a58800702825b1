/*
 * Shows a paged list of announcements. The refresh and load-more gestures adjust the page counter
 * and call requestList, whose callback either replaces or extends the adapter's rows. The page
 * counter is shared by the gesture handlers and the request callbacks, so it must already hold the
 * page being asked for when requestList runs. Tapping a row opens its content in a web view.
 * initAll has to run before setListener, because the listeners use srl and adapter, and only
 * initAll assigns them.
 */
package com.galnera.application.ui.index3.notification

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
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

/**
 * 官方公告列表
 */
class NotificationActivity : BaseActivity() {

    lateinit var srl: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Starts with an empty list; after that, every change to the rows goes through setNewInstance
     * or addData in requestList.
     */
    var adapter: NotificationAdapter? = null

    private var type: Int = 1


    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_notify
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(R.id.tv_topbar_title).text = "官方公告"

        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        adapter = NotificationAdapter(arrayListOf())

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more raises the page before asking. For example, page 2 becomes 3, and if
                // page 3 comes back empty it is set back to 2.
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
            // A row without content opens an empty page under the fixed announcement title.
            WebViewActivity.loadData(mContext, item?.content ?: "", "官方公告")
        }
    }

    override fun processLogic() {
        // Setting the page to 1 makes the first response replace the list instead of appending to
        // it.
        page = 1
        requestList()
    }

    override fun onResume() {
        super.onResume()

    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(NotificationApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<NotificationApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<NotificationApi.Bean>>?) {
                    // Adapter changes are made on the UI thread.
                    runOnUiThread {

                        val data = result?.data
                        // Page 1 replaces the whole list; an empty first page clears it and shows
                        // the empty layout.
                        if (page == 1) {
                            if (data.isNullOrEmpty()) {
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data)
                            }
                        } else {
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
                    // A failed load-more steps the page back, so the next one asks for the same page again.
                    if (page > 1) {
                        page--
                    }
                }

                // Runs after both success and failure, so both the refresh and load-more spinners
                // stop, whichever gesture started the request.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)

                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }
}
