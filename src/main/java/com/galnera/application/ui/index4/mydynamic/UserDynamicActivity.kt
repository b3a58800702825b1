/*
 * Shows one user's dynamic posts in a paged list with pull-to-refresh and load-more. The user id
 * comes from the launching intent. requestList posts that id and the current page to
 * MyDynamicListApi, then replaces the adapter's data for page 1 or appends it for later pages.
 * Taps on a row or its child views open the detail, topic, video or chat screens, and likes go
 * through the view model. When the view model reports code 1, the list reloads from page 1.
 */
package com.galnera.application.ui.index4.mydynamic

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index1.api.DynamicListBean
import com.galnera.application.ui.index1.dynamic.DynamicAdapter
import com.galnera.application.ui.index1.dynamic.DynamicDetailActivity
import com.galnera.application.ui.index1.hot.hottopic.detail.TopicDetailActivity
import com.galnera.application.widget.player.PlayerActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.yanyue.kejicompany.R
import okhttp3.Call
import org.jetbrains.anko.startActivity

class UserDynamicActivity : BaseActivity() {
    /**
     * Stays empty when the intent carries no "user_id" extra, and is then sent as is with every
     * request.
     */
    private var user_id: String = ""
    var dynamicAdapter: DynamicAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private val viewModel: MyDynamicViewModel by viewModels()
    lateinit var srl: SmartRefreshLayout
    override fun getLayoutRes(): Int {
        return R.layout.activity_general0
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "Ta的动态"
        user_id = intent?.getStringExtra("user_id").orEmpty()
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        // The adapter starts with an empty list and the loading empty view, which is swapped for
        // the plain empty layout only when page 1 comes back with no items.
        dynamicAdapter = DynamicAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = dynamicAdapter
        dynamicAdapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSucceed replace the list instead of appending to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request, so onSucceed or onFail must step it back
                // if this page brings nothing or fails.
                page++
                requestList()
            }
        })
        dynamicAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = dynamicAdapter?.getItem(position)
            // A missing item falls back to id 0, which is still passed on to the detail screen.
            val id1 = item?.id ?: 0
            startActivity<DynamicDetailActivity>(
                "id" to id1
            )
        }
        // Only views registered here are delivered to the child-click listener below.
        dynamicAdapter?.addChildClickViewIds(
            R.id.btn_hello,
            R.id.btn_message,
            R.id.btn_topic,
            R.id.cl_video,
            R.id.ll_like
        )
        dynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = dynamicAdapter?.getItem(position)
            when (view.id) {
                R.id.btn_message -> {
                    // Opens a chat with the poster, passing the poster's user id as text along
                    // with the nickname.
                    TUIUtils.startChat(
                        item?.user_id.toString(),
                        item?.nickname,
                        1
                    )
                }
                R.id.btn_topic -> {
                    val id1 = item?.topic_id ?: 0
                    startActivity<TopicDetailActivity>(
                        "id" to id1
                    )
                }
                R.id.cl_video -> {
                    // For video rows the images field is handed to the player as its source, with
                    // the post content as the second argument.
                    val images = item?.images ?: ""
                    PlayerActivity.start(mContext, images, item?.content.orEmpty())
                }
                R.id.ll_like -> {
                    // The like goes through the view model, and the success listener set in
                    // processLogic then reloads the list from page 1.
                    viewModel.dianZan(item?.id ?: 0)
                }
            }
        }
    }

    override fun processLogic() {
        requestList()
        // Only code 1 triggers a reload; any other code is ignored.
        viewModel.setRequestSucceedListener { i, anyArray ->
            if (i == 1) {
                page = 1
                requestList()
            }
        }
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(
                MyDynamicListApi()
                    .setParameters(user_id, page)
            )
            .request(object : HttpCallback<HttpBaseData<List<DynamicListBean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<DynamicListBean>>?) {
                    // The adapter is changed here, so the result is applied on the UI thread.
                    runOnUiThread {
                        val data1 = result?.getData()
                        // For example, page 1 with 0 items clears the list and shows the empty
                        // layout. Page 3 with 0 items sets page back to 2, so the next load-more
                        // asks for page 3 again.
                        if (page == 1) {
                            if (data1 == null || data1.size == 0) {
                                dynamicAdapter?.setNewInstance(ArrayList())
                                dynamicAdapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                dynamicAdapter?.setNewInstance(data1.toMutableList())

                            }
                        } else {
                            if (data1 == null || data1.size == 0) {
                                page--
                            } else {
                                dynamicAdapter?.addData(data1)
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

                // Both indicators are finished here, whichever of refresh or load-more started the
                // request, so neither keeps spinning after a success or a failure.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }
}
