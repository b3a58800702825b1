/*
 * Shows a feed of dynamic-list items, a horizontally scrolling two-row grid of hot topics and an
 * image banner. The feed is fetched directly with EasyHttp through requestList, driven by a page
 * counter. Pull-to-refresh resets the counter to 1, and load-more increments it. Hot topics and
 * banner images come from HotViewModel LiveData that processLogic observes. setListener and
 * processLogic work through the adapters that initAll creates, so listeners only attach after
 * initAll has run.
 */
package com.galnera.application.ui.index1.hot

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index0.api.BannerApi
import com.galnera.application.ui.index1.api.DynamicListBean
import com.galnera.application.ui.index1.api.DynamicListTypeApi
import com.galnera.application.ui.index1.api.HotTopicApi
import com.galnera.application.ui.index1.dynamic.DynamicAdapter
import com.galnera.application.ui.index1.dynamic.DynamicDetailActivity
import com.galnera.application.ui.index1.hot.hottopic.TopicActivity
import com.galnera.application.ui.index1.hot.hottopic.detail.TopicDetailActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.widget.player.PlayerActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.webview.WebViewActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.net.URL
import kotlinx.android.synthetic.main.fragment_hot.*
import okhttp3.Call
import org.jetbrains.anko.support.v4.startActivity

class HotFragment : BaseFragment() {

    companion object {
        /**
         * The given Bundle becomes the fragment's arguments. initAll reads its int "type" and
         * falls back to 1 only when there are no arguments at all, because Bundle.getInt returns 0
         * for a missing key.
         */
        fun newInstance(args: Bundle?): HotFragment {
            val fragment = HotFragment()
            fragment.setArguments(args)
            return fragment

        }
    }

    private val viewModel: HotViewModel by viewModels()
    var dynamicAdapter: DynamicAdapter? = null
    private var hotTopicAdapter: HotHotTopicAdapter? = null
    private var type: Int = 1

    override fun getLayoutRes(): Int {
        return R.layout.fragment_hot

    }

    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
        dynamicAdapter = DynamicAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = dynamicAdapter

        //热门话题适配
        val itemWidth = ScreenUtils.getAppScreenWidth() / 2 - ConvertUtils.dp2px(30f)
        // Each topic cell is half the app screen width less 30dp, so on a 1080px-wide screen at
        // density 3 a cell is 540 - 90 = 450px.
        hotTopicAdapter = HotHotTopicAdapter(ArrayList<HotTopicApi.Bean>(), itemWidth)
        // With spanCount 2 and HORIZONTAL orientation, the grid lays topics in two rows that
        // scroll sideways. Overriding the default layout params gives items that bring no params
        // of their own the computed itemWidth.
        rvTopic.layoutManager = object : GridLayoutManager(mContext, 2) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }.also {
            it.orientation = GridLayoutManager.HORIZONTAL
        }
        rvTopic.adapter = hotTopicAdapter
        hIndicator.bindRecyclerView(rvTopic)

    }

    override fun setListener() {
        srl.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh restarts from the first page, so requestList replaces the adapter's
                    // data instead of appending to it.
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
        }
        //热门话题
        hotTopicAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = hotTopicAdapter?.getItem(position)
            // When no item is found at the position, the detail screen receives id 0.
            startActivity<TopicDetailActivity>(
                "id" to (bean?.id ?: 0)
            )
        }
        //动态
        dynamicAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = dynamicAdapter?.getItem(position)
            startActivity<DynamicDetailActivity>(
                "id" to (bean?.id ?: 0)
            )
        }

        // Only views registered here are delivered to the child click listener below. Each id
        // matches one branch of its when.
        dynamicAdapter?.addChildClickViewIds(
            com.yanyue.kejicompany.R.id.riv, com.yanyue.kejicompany.R.id.btn_hello,
            com.yanyue.kejicompany.R.id.btn_message, com.yanyue.kejicompany.R.id.btn_topic,
            com.yanyue.kejicompany.R.id.cl_video, com.yanyue.kejicompany.R.id.ll_like
        )
        dynamicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = dynamicAdapter?.getItem(position)
            when (view.id) {
                com.yanyue.kejicompany.R.id.riv -> {
                    startActivity<PersonalCenterActivity>("chatId" to bean?.user_id.toString())
                }

                com.yanyue.kejicompany.R.id.btn_hello -> {
                    // A missing item or user id sends an empty string to giveHelloGift.
                    viewModel.giveHelloGift((bean?.user_id ?: "").toString())

                }

                com.yanyue.kejicompany.R.id.btn_message -> {
                    // Opens a chat keyed by the item's user id, passing its nickname.
                    TUIUtils.startChat(
                        bean?.user_id.toString()
                        , bean?.nickname, 1
                    )
                }

                com.yanyue.kejicompany.R.id.btn_topic -> {
                    startActivity<TopicDetailActivity>(
                        "id" to (bean?.topic_id ?: 0)
                    )
                }

                com.yanyue.kejicompany.R.id.cl_video -> {
                    // The item's images and content go to the player, with empty strings used when
                    // they are absent.
                    PlayerActivity.start(mContext, bean?.images ?: "", bean?.content ?: "")
                }

                com.yanyue.kejicompany.R.id.ll_like -> {
                    // Passes the item id, or 0 when there is no item, to viewModel.dianZan.
                    viewModel.dianZan((bean?.id ?: 0))
                }
            }
        }

        tv_all_topic.setOnClickListener {
            startActivity<TopicActivity>()
        }
    }

    override fun processLogic() {
        requestList()
        // Besides filling the topic grid, this observer also ends any running refresh or load-more
        // animation on srl.
        viewModel.hotTopicList_2.observe(this, Observer {
            hotTopicAdapter?.setNewInstance(it?.toMutableList())

            srl?.finishRefresh()
            srl?.finishLoadMore()
        })
        viewModel.bannerList_2.observe(this, Observer {
            loadBanner(it)
        })

        // Only success code 1 reloads the feed, starting again from page 1; other codes are
        // ignored here.
        viewModel.setRequestSucceedListener { what, data ->
            if (what == 1) {
                page = 1
                requestList()
            }
        }


        // The event carries a user id as a string. Every feed item whose user_id matches has
        // is_chat set to 1 and its row redrawn, so several posts by the same user all update
        // together.
        LiveEventBus.get("refresh_user_is_chat", String::class.java).observe(this, Observer {
            LogUtils.eTag("orange", "状态发生改变 IS_CHAT = $it")
            dynamicAdapter?.data?.let { data ->
                data.forEachIndexed { index, dynamicListBean ->
                    if (StringUtils.equals(dynamicListBean.user_id.toString(), it)) {
                        dynamicListBean.is_chat = 1
                        dynamicAdapter?.notifyItemChanged(index)
                    }
                }
            }
        })
    }

    /**
     * Image URLs are collected in the same order as bannerList, so a banner position maps straight
     * to the same index in bannerList_2.
     */
    private fun loadBanner(bannerList: List<BannerApi.Bean>) {
        val list = ArrayList<String>()
        for (bean in bannerList) {
            list.add(bean.image)
        }

        // The banner view is cast so that it accepts a String-based ImageAdapter.
        val mBanner = banner as Banner<String, ImageAdapter>
        val adapter = ImageAdapter(list, 20f)
        mBanner.addBannerLifecycleObserver(activity).setBannerRound(20f)
            .setIndicator(CircleIndicator(mContext)).setAdapter(adapter)
        // The link is looked up from bannerList_2's value at click time. If that list or its entry
        // is missing, an empty URL is opened.
        adapter.setOnBannerListener { data, position ->
            WebViewActivity.loadUrl(mContext, viewModel.bannerList_2.value?.get(position)?.url ?: "", "")
        }
    }

    private fun requestList() {
        // Posts the feed request for the current page value, sending 0 as the first parameter.
        EasyHttp.post(this)
            .api(DynamicListTypeApi().setParameters(0, page))
            .request(object :
                HttpCallback<HttpBaseData<MutableList<DynamicListBean>>>(this@HotFragment) {
                override fun onSucceed(result: HttpBaseData<MutableList<DynamicListBean>>?) {
                    // Adapter changes are made on the UI thread.
                    requireActivity().runOnUiThread(Runnable {

                        val list = result?.data

                        // On the first page, the result replaces the whole list. An empty or
                        // missing result clears the list and shows layout_empty.
                        if (page == 1) {
                            if (list == null || list.size == 0) {
                                dynamicAdapter?.setNewInstance(arrayListOf())
                                dynamicAdapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                dynamicAdapter?.setNewInstance(list)
                            }
                        } else {
                            // An empty later page keeps the loaded rows and steps the counter
                            // back. For example, if page 3 returns nothing, page returns to 2, so
                            // the next load-more asks for 3 again.
                            if (list == null || list.size == 0) {
                                page--
                            } else {
                                dynamicAdapter?.addData(list)
                            }
                        }

                    })
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed load-more steps the page back, so the next one asks for the same page again.
                    if (page > 1) {
                        page--
                    }
                }

                // Both refresh and load-more indicators are finished here, whichever gesture
                // started the request.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }

    /**
     * Decodes the SVGA animation at url and, on completion, sets it on animationView and starts
     * playback. A malformed URL throws from URL() and is swallowed by the catch, and parse errors
     * reach the empty onError.
     */
    private fun showSVGA(url: String) {
        val parser = SVGAParser(mContext)
        try {
            parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    requireView().findViewById<SVGAImageView>(R.id.animationView)
                        .setVideoItem(videoItem)

                    requireView().findViewById<SVGAImageView>(R.id.animationView).startAnimation()

                }


                override fun onError() {
                }
            })


        } catch (e: Exception) {
        }


    }
}
