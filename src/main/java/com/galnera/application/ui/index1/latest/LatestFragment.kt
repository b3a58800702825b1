/*
 * Shows a paged feed of dynamic posts in a RecyclerView, loaded with EasyHttp from
 * DynamicListTypeApi and driven by a SmartRefreshLayout's pull-to-refresh and load-more. initAll
 * builds the adapter, setListener attaches refresh and click handlers to it, and processLogic
 * starts the first load and subscribes to view-model results and a LiveEventBus channel. Every
 * step finds its views through requireView(), so it needs a created view. The shared page counter
 * is set by the refresh listener and corrected in requestList's callbacks, and a like reported
 * with code 1 reloads the list from the first page.
 */
package com.galnera.application.ui.index1.latest

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index1.api.DynamicListBean
import com.galnera.application.ui.index1.api.DynamicListTypeApi
import com.galnera.application.ui.index1.dynamic.DynamicAdapter
import com.galnera.application.ui.index1.dynamic.DynamicDetailActivity
import com.galnera.application.ui.index1.hot.hottopic.detail.TopicDetailActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.widget.player.PlayerActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import java.net.URL
import okhttp3.Call
import org.jetbrains.anko.startActivity

class LatestFragment : BaseFragment() {

    companion object {
        /**
         * The optional "type" int in args is read by initAll.
         */
        fun newInstance(args: Bundle?): LatestFragment {
            val fragment = LatestFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_latest

    var dynamicAdapter: DynamicAdapter? = null
    private val viewModel: LatestViewModel by viewModels()
    private var type = 1
    override fun initAll() {
        // A missing key in a present Bundle gives getInt's default of 0, so the fallback of 1
        // applies only when no arguments were set at all.
        type = arguments?.getInt("type") ?: 1
        dynamicAdapter = DynamicAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = dynamicAdapter

        // This loading placeholder stays until the first page arrives, and an empty first page
        // swaps it for layout_empty.
        dynamicAdapter?.setEmptyView(R.layout.layout_empty_loading)

    }

    override fun setListener() {

        requireView().findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh restarts from the first page, and its result replaces the
                    // adapter's whole list.
                    page = 1
                    requestList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The counter moves forward before the request, and requestList steps it back
                    // if that page comes back empty or fails.
                    page++
                    requestList()
                }

            })

        dynamicAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = dynamicAdapter?.getItem(position)
            // An item with no id opens the detail screen with id 0.
            requireActivity().startActivity<DynamicDetailActivity>("id" to (item?.id ?: 0))

        }
        // Only these child views send clicks to the child listener below.
        dynamicAdapter?.addChildClickViewIds(
            R.id.riv,
            R.id.btn_hello,
            R.id.btn_message,
            R.id.btn_topic,
            R.id.cl_video,
            R.id.ll_like
        )
        dynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = dynamicAdapter?.getItem(position)

            when (view.id) {
                R.id.riv -> {
                    // A null item or user_id becomes the string "null" here, since Kotlin's
                    // toString on null returns that text.
                    requireActivity().startActivity<PersonalCenterActivity>("chatId" to (item?.user_id.toString()))
                }
                R.id.btn_hello -> {//打个招呼的回调
                    // An empty string is sent when the item or its user_id is null.
                    viewModel.giveHelloGift((item?.user_id ?: "").toString())

                }
                R.id.btn_message -> {//聊天回调
                    TUIUtils.startChat(
                        item?.user_id.toString(),
                        item?.nickname,
                        V2TIMConversation.V2TIM_C2C
                    )
                }
                R.id.btn_topic -> {
                    requireActivity().startActivity<TopicDetailActivity>("id" to (item?.topic_id ?: 0))
                }
                R.id.cl_video -> {
                    //查看视频
                    PlayerActivity.start(mContext, item?.images ?: "", item?.content ?: "")

                }
                R.id.ll_like -> {
                    //点赞
                    viewModel.dianZan(item?.id ?: 0)
                }
            }
        }
    }

    override fun processLogic() {
        requestList()
        // Code 1 comes from LatestViewModel.dianZan, so every successful like refetches the first
        // page and drops any pages loaded after it.
        viewModel.setRequestSucceedListener { code, data ->
            when (code) {
                1 -> {
                    page = 1
                    requestList()

                }
                66 -> {
                    if (data != null) {
                        data.toString()

                    }
                }
            }
        }
        // The observer is tied to this fragment's lifecycle; each matching row gets is_chat set to
        // 1 and only those rows are redrawn.
        LiveEventBus.get("refresh_user_is_chat", String::class.java)
            .observe(this) {
                val message = "状态发生改变 IS_CHAT = $it"
                LogUtils.eTag("orange", message)
                dynamicAdapter?.data?.forEachIndexed { index, data ->
                    if (StringUtils.equals(data.user_id.toString(), it)) {
                        data.is_chat = 1
                        dynamicAdapter?.notifyItemChanged(index)

                    }
                }
            }
    }

    private fun requestList() {

        EasyHttp.post(this)
            .api(DynamicListTypeApi().setParameters(1, page))
            .request(object : HttpCallback<HttpBaseData<MutableList<DynamicListBean>>>(this) {
                override fun onSucceed(data: HttpBaseData<MutableList<DynamicListBean>>?) {
                    // The list is updated on the main thread, as the adapter requires.
                    requireActivity().runOnUiThread {
                        val list = data?.data
                        // Page 1 replaces the list and later pages are appended. For example, if
                        // page 3 comes back empty, the counter returns to 2, so the next load-more
                        // asks for page 3 again.
                        if (page == 1) {
                            if (null == list || list.size == 0) {
                                dynamicAdapter?.setNewInstance(arrayListOf())
                                dynamicAdapter?.setEmptyView(R.layout.layout_empty)

                            } else {
                                dynamicAdapter?.setNewInstance(list)
                            }
                        } else {
                            if (null == list || list.size == 0) {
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

                // onEnd runs after both success and failure, so both spinners stop whichever
                // gesture started the request.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }

    private fun showSVGA(url: String) {

        val parser = SVGAParser(mContext)

        try {
            parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    requireView().findViewById<SVGAImageView>(R.id.animationView)
                        .setVideoItem(videoItem)
                    requireView().findViewById<SVGAImageView>(R.id.animationView)
                        .startAnimation()

                }

                override fun onError() {}

            })
        } catch (e: Exception) {
        }
    }

}
