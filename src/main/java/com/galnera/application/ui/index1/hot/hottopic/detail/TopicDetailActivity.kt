/*
 * Shows one topic: a header filled from the view model and a paged list of its posts below it.
 * initAll reads the topic id, puts an empty adapter with a loading placeholder on the list, and
 * starts both the header request and the first list page. processLogic binds the view model's
 * LiveData to the header views and listens on the event bus for users whose chat state changed.
 * The page counter is shared: setListener moves it on refresh and load-more, and requestList's
 * callback replaces the list or appends to it depending on that counter, stepping it back when a
 * later page brings nothing.
 */
package com.galnera.application.ui.index1.hot.hottopic.detail

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index1.api.DynamicListBean
import com.galnera.application.ui.index1.api.DynamicListIdApi
import com.galnera.application.ui.index1.dynamic.DynamicAdapter
import com.galnera.application.ui.index1.dynamic.DynamicDetailActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.widget.player.PlayerActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.ImageLoader
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.PopTip
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import kotlinx.android.synthetic.main.activity_topic_detail.*
import okhttp3.Call
import org.jetbrains.anko.startActivity
import java.net.URL

class TopicDetailActivity : BaseActivity() {


    /**
     * Taken from the "id" intent extra; 0 stands for a missing or invalid topic.
     */
    private var topicId: Int = 0

    override fun getLayoutRes() = R.layout.activity_topic_detail

    private val viewModel by viewModels<TopicDetailViewModel>()

    var dynamicAdapter: DynamicAdapter? = null

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        // Both a null intent and a missing extra end up as 0, which the following check rejects
        // with an error tip.
        topicId = intent?.getIntExtra("id", 0) ?: 0
        if (topicId == 0) {
            PopTip.show("无效的话题").iconError()
            finish()
        }
        // The adapter starts empty with the loading layout, which is swapped for layout_empty only
        // when the first page comes back empty.
        dynamicAdapter = DynamicAdapter(arrayListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = dynamicAdapter
        dynamicAdapter?.setEmptyView(R.layout.layout_empty_loading)
        // The header and list requests run independently; the header result arrives later through
        // the LiveData observed in processLogic.
        viewModel.requestData(topicId)
        requestList()
    }

    override fun setListener() {
        iv_left.setOnClickListener { onBackPressed() }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes requestList's callback replace the whole list instead of
                // appending.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; the callback undoes this when the page
                // is empty or the request fails.
                page += 1
                requestList()
            }
        })
        dynamicAdapter?.setOnItemClickListener { adapter, view, position ->
            val id = dynamicAdapter?.getItem(position)?.id ?: 0
            startActivity<DynamicDetailActivity>("id" to id)
        }
        // Child-click events reach the listener below only for the view ids registered here.
        dynamicAdapter?.addChildClickViewIds(
            com.yanyue.kejicompany.R.id.riv,
            com.yanyue.kejicompany.R.id.btn_hello,
            com.yanyue.kejicompany.R.id.btn_message,
            com.yanyue.kejicompany.R.id.btn_topic,
            com.yanyue.kejicompany.R.id.cl_video,
            com.yanyue.kejicompany.R.id.ll_like
        )
        dynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = dynamicAdapter?.getItem(position)
            when (view.id) {
                com.yanyue.kejicompany.R.id.riv -> startActivity<PersonalCenterActivity>("chatId" to "${item?.user_id}")
                // A null item sends an empty user id.
                com.yanyue.kejicompany.R.id.btn_hello -> viewModel.giveHelloGift("${item?.user_id ?: ""}")
                com.yanyue.kejicompany.R.id.btn_message -> {
                    TUIUtils.startChat("${item?.user_id}", item?.nickname, 1)
                }
                com.yanyue.kejicompany.R.id.cl_video -> PlayerActivity.start(
                    mContext,
                    item?.images ?: "",
                    item?.content ?: ""
                )
                // Liking sends the post id, or 0 when the item is missing.
                com.yanyue.kejicompany.R.id.ll_like -> viewModel.dianZan(item?.id ?: 0)
            }
        }
    }

    override fun processLogic() {

        // Runs each time the view model posts a new header bean.
        viewModel.getData().observe(this, Observer { data ->
            ImageLoader.loadImage(mContext, iv_bg, data.image)
            ImageLoader.loadImage(mContext, riv, data.image)
            tv_name.text = data.name
            tv_number.text = "${data.t_number}条动态"
            tv_gonggao.text = data.info
            // An icon_type of 1 shows the hot badge, 2 shows the new badge, and any other value
            // hides both.
            when (data.icon_type) {
                1 -> {
                    iv_hot.visibility = View.VISIBLE
                    iv_new.visibility = View.GONE
                }
                2 -> {
                    iv_hot.visibility = View.GONE
                    iv_new.visibility = View.VISIBLE
                }
                else -> {
                    iv_hot.visibility = View.GONE
                    iv_new.visibility = View.GONE
                }
            }
        })
        viewModel.setRequestSucceedListener { _, _ -> }
        // When a user id is posted on "refresh_user_is_chat", every loaded post by that user gets
        // is_chat = 1 and its row is redrawn; for example, if rows 2 and 5 share that id, both are
        // refreshed.
        LiveEventBus
            .get("refresh_user_is_chat", String::class.java)
            .observe(this, Observer {
                LogUtils.eTag("orange", "状态发生改变 IS_CHAT = ${it}")
                dynamicAdapter?.data?.forEachIndexed { index, bean ->
                    if (StringUtils.equals("${bean.user_id}", it)) {
                        bean.is_chat = 1
                        dynamicAdapter?.notifyItemChanged(index)
                    }
                }
            })

    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(DynamicListIdApi().setParameters(topicId, page))
            .request(object :
                HttpCallback<HttpBaseData<List<DynamicListBean>>>(this@TopicDetailActivity) {
                override fun onSucceed(result: HttpBaseData<List<DynamicListBean>>?) {
                    // All adapter changes from the result are made on the UI thread.
                    runOnUiThread {
                        val data = result?.getData()
                        // Page 1 replaces the list, so a refresh drops older rows; any later page
                        // appends.
                        if (page == 1) {
                            if (data == null || data.size == 0) {
                                dynamicAdapter?.setNewInstance(arrayListOf())
                                dynamicAdapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                // setNewInstance takes a MutableList, so the result list is cast
                                // to one.
                                dynamicAdapter?.setNewInstance(data as MutableList<DynamicListBean>)
                            }
                        } else {
                            if (data == null || data.size == 0) {
                                // An empty later page undoes the increment from onLoadMore: if
                                // page 3 returns nothing, page goes back to 2, and the next
                                // load-more asks for 3 again.
                                page -= 1
                            } else {
                                dynamicAdapter?.addData(data)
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

                // Both indicators are stopped here because this callback serves refresh and
                // load-more alike and does not know which gesture started the request.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    srl?.finishRefresh()
                    srl?.finishLoadMore()
                }
            })
    }

    /**
     * Decodes an SVGA animation from the given URL and plays it in animationView once parsing
     * completes. A parse error or a malformed URL is swallowed, and the view is left as it was.
     */
    private fun showSVGA(url: String) {
        val parser = SVGAParser(mContext)
        try {
            parser.decodeFromURL(
                URL(url),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        animationView.setVideoItem(videoItem)
                        animationView.startAnimation()
                    }

                    override fun onError() {
                    }
                }
            )
        } catch (e: Exception) {
        }
    }

}
