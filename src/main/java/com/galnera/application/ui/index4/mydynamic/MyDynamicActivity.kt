/*
 * Shows the signed-in user's own posts as a paged list with pull-to-refresh and load-more, and
 * routes taps on a post to its detail, chat, topic, video player, like or delete. initAll builds
 * the list and its adapter, setListener wires the refresh layout and the adapter's clicks, and
 * processLogic makes the first request and listens to the view model. requestList posts the
 * current user id with the shared page counter: page 1 replaces the adapter contents, while later
 * pages append or step the counter back. Likes and deletes go through the view model, and a
 * success it reports with source 1 reloads from page 1.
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
import com.galnera.application.MyApplication
import com.galnera.application.ui.index1.api.DynamicListBean
import com.galnera.application.ui.index1.dynamic.DynamicDetailActivity
import com.galnera.application.ui.index1.hot.hottopic.detail.TopicDetailActivity
import com.galnera.application.widget.player.PlayerActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.yanyue.kejicompany.R
import okhttp3.Call
import org.jetbrains.anko.startActivity

/**
 * 我的动态
 */
class MyDynamicActivity : BaseActivity() {
    /**
     * Created in initAll; every other use goes through safe calls, which do nothing while it is
     * still null.
     */
    var dynamicAdapter: MyDynamicAdapter? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * setListener and onEnd use it directly, so initAll must assign it before either runs.
     */
    lateinit var srl: SmartRefreshLayout
    private val viewModel: MyDynamicViewModel by viewModels()


    private var type = 1
    override fun getLayoutRes(): Int {
        return R.layout.activity_general0
    }


    override fun initAll() {

        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(R.id.tv_topbar_title).text = "我的动态"
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        dynamicAdapter = MyDynamicAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = dynamicAdapter
        // Loading placeholder until the first answer; requestList swaps it for the empty layout
        // when page 1 comes back empty.
        dynamicAdapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes requestList replace the list instead of appending to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request, and requestList lowers it again on an
                // empty or failed page: from page 2, load-more asks for 3, and if that is empty
                // the counter returns to 2.
                page++
                requestList()
            }
        })

        dynamicAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = dynamicAdapter?.getItem(position)
            // A missing item opens the detail with id 0.
            startActivity<DynamicDetailActivity>("id" to (bean?.id ?: 0))
        }

        // Child clicks are reported only for the views registered here.
        dynamicAdapter?.addChildClickViewIds(
            R.id.btn_hello, R.id.btn_message, R.id.btn_topic, R.id.cl_video,
            R.id.ll_like, R.id.iv_del
        )
        dynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = dynamicAdapter?.getItem(position)


            when (view.id) {
                R.id.btn_message -> {
                    // 1: single (C2C) chat
                    TUIUtils.startChat(bean?.user_id.toString(), bean?.nickname, 1)
                }
                R.id.btn_topic -> {
                    startActivity<TopicDetailActivity>("id" to (bean?.topic_id ?: 0))
                }
                R.id.cl_video -> {
                    // Passes the item's images and content fields, using empty strings when they
                    // are null.
                    PlayerActivity.start(mContext, bean?.images ?: "", bean?.content ?: "")


                }
                R.id.ll_like -> {
                    // The like request goes through the view model; the list itself is not changed
                    // here.
                    viewModel.dianZan(bean?.id ?: 0)
                }
                R.id.iv_del -> {
                    val dialogCommonBean = DialogCommonBean()
                    dialogCommonBean.btnTextL = "取消"
                    dialogCommonBean.btnTextR = "确定"
                    DialogCommon(
                        mContext,
                        "确定要删除此条动态吗？",
                        "删除后不可恢复",
                        dialogCommonBean
                    ) {
                        // The delete request is sent only when the dialog reports 1. Any other
                        // result leaves the post in place.
                        if (it == 1) {
                            viewModel.del((bean?.id ?: 0).toString())
                        }
                    }.show()
                }
            }
        }

    }

    override fun processLogic() {
        requestList()

        // Only source 1 triggers a reload from page 1; all other sources are ignored.
        viewModel.setRequestSucceedListener { source, s ->
            if (source == 1) {
                page = 1
                requestList()
            }
        }

    }

    private fun requestList() {
        // The current user's id selects whose posts are listed.
        val userId = MyApplication.getInstance().user_2.id
        EasyHttp.post(this)
            .api(MyDynamicListApi().setParameters(userId, page))
            .request(object : HttpCallback<HttpBaseData<List<DynamicListBean>>>(this) {
                override fun onSucceed(data: HttpBaseData<List<DynamicListBean>>?) {
                    // The adapter is only touched on the UI thread.
                    runOnUiThread {
                        val list = data?.data
                        // An empty first page clears the list and switches to the empty layout. A
                        // non-empty one replaces the whole list.
                        if (page == 1) {
                            if (list == null || list.size == 0) {
                                dynamicAdapter?.setNewInstance(ArrayList())
                                dynamicAdapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                dynamicAdapter?.setNewInstance(list.toMutableList())
                            }
                        } else {
                            // An empty later page adds nothing and undoes the increment from
                            // onLoadMore.
                            if (list == null || list.size == 0) {
                                page--
                            } else {
                                dynamicAdapter?.addData(list)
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

                // Ends both the refresh and the load-more indicators, whichever gesture started
                // the request.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }


}
