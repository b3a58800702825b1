/*
 * Shows a paged list of hot topics fetched through HotTopicApi in a RecyclerView inside a
 * pull-to-refresh layout, and opens TopicDetailActivity with the id of a tapped topic. initAll
 * builds the views and the adapter. setListener reads srl and adapter, so it relies on initAll
 * having run first. processLogic starts the first load. Refresh and load-more both change the
 * shared page counter and then call requestList, whose callback replaces the list on page 1 or
 * appends to it otherwise.
 */
package com.galnera.application.ui.index1.hot.hottopic

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index1.api.HotTopicApi
import com.galnera.application.ui.index1.hot.hottopic.detail.TopicDetailActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanyue.kejicompany.R

import org.jetbrains.anko.startActivity

import okhttp3.Call

class TopicActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    internal lateinit var srl: SmartRefreshLayout
    private var type = 1
    override fun getLayoutRes(): Int {
        return R.layout.activity_general0
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(R.id.tv_topbar_title).text = "热门话题"
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        // The adapter starts empty, and rows arrive only through requestList.
        adapter = TopicAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(getMContext())
        recyclerView.adapter = adapter
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting page to 1 makes onSucceed replace the list instead of appending to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is bumped before the request. onSucceed or onFail steps it back if that
                // page brings nothing.
                page++
                requestList()

            }


        })

        // A missing item falls back to id 0 in the detail extra.
        adapter?.setOnItemClickListener { _, _, position ->
            val dataBean = adapter?.getItem(position)

            startActivity<TopicDetailActivity>("id" to (dataBean?.id ?: 0))
        }
    }

    override fun processLogic() {
        // autoRefresh fires the onRefresh listener above, so the first load goes through the
        // page-1 path.
        srl.autoRefresh()
    }

    var adapter: TopicAdapter? = null


    /**
     * 话题
     */
    private fun requestList() {
        EasyHttp.post(this)
            .api(HotTopicApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<List<HotTopicApi.Bean>>?>(this) {
                override fun onSucceed(result: HttpBaseData<List<HotTopicApi.Bean>>?) {
                    // The list is changed on the UI thread, since the adapter drives the
                    // RecyclerView.
                    runOnUiThread {
                        val data = result?.data
                        // With page 1 and no rows, the list is cleared and the empty layout is
                        // shown. With page 3 and no rows, page drops to 2, so the next load-more
                        // asks for page 3 again.
                        if (page == 1) {
                            if (data == null || data.size == 0) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data.toMutableList())
                            }
                        } else {
                            if (data == null || data.size == 0) {
                                page--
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

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // Both indicators are finished whichever one started, so the spinner stops
                    // after success or failure alike.
                    srl.finishRefresh()
                    srl.finishLoadMore()

                }

            })
    }


}
