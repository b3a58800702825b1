/*
 * Shows a vertically paged feed of short videos, fetched page by page from the server and played
 * one at a time with Jzvd. The paging layout manager's callbacks drive playback: selecting a page
 * sets the image scaling, starts the video in the first attached child and, at the bottom, asks
 * for the next page; releasing the playing page or detaching its view stops playback. Refresh and
 * load-more both go through requestList, which shares the page counter with them and either
 * replaces the adapter's data on page 1 or appends to it. Taps on an item's buttons open a
 * profile, chat, report screen, call dialogs or a follow toggle, and the view model's follow
 * result is written back to every item from that user and broadcast.
 */
package com.galnera.application.ui.index2.shortvideo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.blankj.utilcode.util.LogUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index2.myvideo.MyVideoListBean
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.report.ReportActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogStartCall
import kotlinx.android.synthetic.main.fragment_short_video.*
import okhttp3.Call
import org.jetbrains.anko.support.v4.startActivity
import java.util.HashMap

class ShortVideoFragment : BaseFragment() {
    /**
     * Read by autoPlayVideo, whose first call only clears this flag and returns without starting
     * any video.
     */
    private var isJustCreated = true
    companion object {
        fun newInstance(bundle: Bundle?): ShortVideoFragment {
            return ShortVideoFragment().apply { arguments = bundle }
        }
    }
    val viewModel:ShortVideoViewModel by viewModels()
    lateinit var adapter: VideoAdapter
    /**
     * Set from the "index" argument in initAll, falling back to 0 when there are no arguments.
     */
    private var index = 1
    /**
     * Stays -1 until the first onPageSelected stores a position. It lets repeated selection of the
     * same page be ignored, and lets a release stop playback only when it is the playing page
     * being released.
     */
    private var mCurrentPosition = -1
    override fun getLayoutRes(): Int {
        return R.layout.fragment_short_video
    }

    override fun initAll() {
        index = arguments?.getInt("index") ?: 0
        // This layout manager reports page events through setOnViewPagerListener, which is what
        // drives playback below.
        var layoutManager = RecyViewLayoutManager(requireActivity(), RecyclerView.VERTICAL)
        recy.layoutManager = layoutManager
        adapter = VideoAdapter(requireActivity(),this)
        recy.adapter = adapter

        layoutManager.setOnViewPagerListener(object : OnRecyViewListener {
            override fun onInitComplete() {
                autoPlayVideo()
            }

            // Releasing a neighbouring page leaves the current video running; all videos are
            // released only when the released page is the one stored as current.
            override fun onPageRelease(isNext: Boolean, position: Int) {//释放资源
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos()
                }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Pull-to-refresh is enabled only on the first page, so swiping down further into
                // the feed is not taken as a refresh.
                if (position == 0){
                    srl?.setEnableRefresh(true)
                }else{
                    srl?.setEnableRefresh(false)
                }
                // Returning on an empty list avoids calling get(position) on no data.
                val dataSize = adapter.data?.size ?: 0
                if (dataSize <= 0) {
                    return
                }
                val tiktokBean = adapter.data?.get(position)
                // Landscape videos get display type 0 and everything else gets 2, including equal
                // or missing sizes where both sides fall back to 0. For example, 1920x1080 gives 0
                // and 720x1280 gives 2. This runs before the same-position check, so it is applied
                // even when the page is selected again.
                if ((tiktokBean?.video_width ?: 0) > (tiktokBean?.video_height ?: 0)) {
                    Jzvd.setVideoImageDisplayType(0)
                } else {
                    Jzvd.setVideoImageDisplayType(2)
                }
                if (mCurrentPosition == position) {
                    return
                }
                // Reaching the last page asks for the next one while the current page still plays.
                if (isBottom){
                    loadData()
                }
                // Playback starts before mCurrentPosition is stored; autoPlayVideo always plays
                // the view at child 0, not the view at position.
                autoPlayVideo()
                mCurrentPosition = position
            }
        })

        recy.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {

            }

            // When an item view leaves the window and its data source contains the URL now
            // playing, all videos are released. Any exception, such as a view without jz_video or
            // a null data source hitting !!, is caught and printed.
            override fun onChildViewDetachedFromWindow(view: View) {
                try {
                    var jzvdStd: Jzvd = view.findViewById(R.id.jz_video)
                    if (Jzvd.CURRENT_JZVD != null && jzvdStd.jzDataSource!!.containsTheUrl(
                            Jzvd.CURRENT_JZVD!!.jzDataSource!!.getCurrentUrl()
                        )
                    ) {
                        // A player in fullscreen is left running even when its list item detaches.
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD!!.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }

    override fun setListener() {
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        // Only the views registered here reach the item child click listener below.
        adapter.addChildClickViewIds(
            R.id.iv_more,
            R.id.riv,
            R.id.ll_chat,
            R.id.ll_video,
            R.id.ll_voice,
            R.id.ll_gift,
            R.id.ll_follow
        )


        adapter.setOnItemChildClickListener { adaper, view, position ->
            var bean = adapter.getItem(position)
            when (view.getId()) {
                R.id.riv -> {
                    startActivity<PersonalCenterActivity>("chatId" to bean?.user_id.toString())
                }
                R.id.ll_follow -> {
                    // An item already followed needs confirmation before unfollowing; only a
                    // dialog result of 1 sends follow(0, ...). An unfollowed item is followed at
                    // once with follow(1, ...).
                    if (bean?.is_follow == 1) {
                        var bea = DialogCommonBean()
                        bea.btnTextL = "取消"
                        bea.btnTextR = "确定"
                        DialogCommon(this!!.mContext, "确定要取消关注吗？", "", bea) {
                                result ->
                            if (result == 1) {
                                viewModel.follow(0, bean?.user_id.toString(), "", "")
                            }
                        }.show()
                    } else {
                        viewModel.follow(1, bean?.user_id.toString(), "", "")
                    }
                }
                R.id.ll_chat -> {
                    TUIUtils.startChat(bean?.user_id.toString(), bean?.nickname, 1)
                }
                // Type 2 marks a video call here; the voice branch below passes 1. A dialog result
                // of 1 places a call through TUICallingService with the user id and "video" or
                // "audio"; any other result shows the no-money dialog.
                R.id.ll_video -> {
                    var bundle = Bundle()
                    bundle.putSerializable("type", 2)
                    bundle.putSerializable("user_id", bean?.user_id.toString())
                    var dia = DialogStartCall.newInstance(bundle)
                        .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                            override fun result(
                                result: Int,
                                any: Any?
                            ) {
                                if (result == 1) {
                                    var map = HashMap<String, Any>()
                                    map.put("userIDs", arrayOf(bean?.user_id.toString()))
                                    map.put("type", "video")
                                    TUICore.callService("TUICallingService", "call", map)
                                } else {
                                    showNoMoneyDialog();
                                }
                            }

                        })
                    dia?.show(childFragmentManager, "DialogStartCall")
                }
                R.id.ll_voice -> {
                    var bundle = Bundle()
                    bundle.putSerializable("type", 1)
                    bundle.putSerializable("user_id", bean?.user_id.toString())
                    var dia = DialogStartCall.newInstance(bundle)
                        .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                            override fun result(
                                result: Int,
                                any: Any?
                            ) {
                                if (result == 1) {
                                    var map = HashMap<String, Any>()
                                    map.put("userIDs", arrayOf(bean?.user_id.toString()))
                                    map.put("type", "audio")
                                    TUICore.callService("TUICallingService", "call", map)
                                } else {
                                    showNoMoneyDialog();
                                }
                            }

                        })
                    dia?.show(childFragmentManager, "DialogStartCall")

                }
                R.id.ll_gift -> {
                    // A flag is stored in MMKV before opening the same chat as ll_chat.
                    val mmkv = MMKV.defaultMMKV()
                    mmkv.encode("open_chat_show_gift ", true)
                    TUIUtils.startChat(bean?.user_id.toString(), bean?.nickname, 1)
                }
                R.id.iv_more -> {
                    // The report screen receives the user id of the item, not a video id.
                    startActivity<ReportActivity>("id" to bean?.user_id)
                }
            }
        }
    }

    override fun processLogic() {

        // The first page is requested here; the listener set next handles only follow results.
        refreshData()

        // Result 1 means followed and 0 unfollowed, with any carrying the user id as a String.
        // Every item from that user is updated, so several videos by one person change together,
        // and each one is posted on "refresh_video_user_is_follow".
        viewModel.setRequestSucceedListener { result, any ->
            when (result) {
                1 -> {
                    adapter.data?.forEach {
                        if (it.user_id == any as String) {
                            it.is_follow = 1
                            LiveEventBus.get("refresh_video_user_is_follow", TiktokBean::class.java)
                                .post(
                                    it
                                )
                        }
                    }
                }
                0 -> {
                    adapter.data?.forEach {
                        if (it.user_id == any as String) {
                            it.is_follow = 0
                            LiveEventBus.get("refresh_video_user_is_follow", TiktokBean::class.java)
                                .post(
                                    it
                                )
                        }
                    }
                }
                else -> {
                }
            }
        }

    }

    private fun autoPlayVideo() {
        if (isJustCreated) {
            isJustCreated = false
            return
        }
        recy?.let {
            // With no attached child there is nothing to play; child 0 is taken as the visible
            // page.
            if (it.getChildAt(0) == null) return
            try {
                // A child without a JzvdStdTikTok under jz_video throws here, and the catch only
                // logs it.
                var jzVideo: JzvdStdTikTok = it.getChildAt(0).findViewById(R.id.jz_video)
                jzVideo.startVideoAfterPreloading();
            }catch (e:Exception){
                LogUtils.eTag("orange", "没有视频")
            }
        }
    }

    /**
     * 重新开始自动播放
     */
    fun resumeVideo() {
        // It goes through autoPlayVideo, so it does nothing if it is the first call to reach it.
        autoPlayVideo()
    }

    /**
     * 暂停播放
     */
    fun pauseVideo() {
        Jzvd.goOnPlayOnPause();
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses the current video without releasing it, so resumeVideo can
        // continue it.
        pauseVideo()
    }

    fun refreshData(){
        // Resetting to 1 makes requestList replace the adapter's data instead of appending.
        page = 1
        requestList()
    }

    override fun onDestroy() {
        // Video resources are freed before the fragment itself is torn down.
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }
    fun loadData() {
        // page is increased before the request and rolled back if the page comes back empty or
        // the request fails.
        srl?.autoLoadMoreAnimationOnly()
        page++
        requestList()
    }

    private fun requestList(){
        // The page value is read at the moment the request is built.
        var api = VideoListApi().setPage(page)
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<MyVideoListBean>>(this) {
                override fun onSucceed(result: HttpBaseData<MyVideoListBean>?) {
                    val list = result?.data?.list
                    // The page check below reads the counter when the response arrives, not when
                    // the request was sent.
                    requireActivity().runOnUiThread {
                        if (page == 1) {
                            // An empty first page clears the list and shows the empty layout
                            // instead of keeping old items.
                            if (list == null || list.size == 0) {
                                adapter.setNewInstance(mutableListOf())
                                adapter.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter.setNewInstance(list)
                            }
                        } else {
                            if (list == null || list.size == 0) {
                                // An empty later page undoes the increment, so the next load-more
                                // asks for the same page again; a failed request is undone in
                                // onFail.
                                page--
                            } else {
                                adapter.addData(list)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Page 1 is never decremented, so a failed refresh keeps the counter at 1; a
                    // failed load-more from 2 to 3 goes back to 2.
                    if (page > 1) {
                        page--
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // onEnd runs after success or failure, so both the refresh and load-more
                    // spinners are always stopped.
                    srl?.finishRefresh()
                    srl?.finishLoadMore()
                }
            })
    }



    private fun showNoMoneyDialog() {
        var bundle = Bundle()
        // Type 1 is passed to the no-money dialog; a result of 1 from it opens MyMoneyActivity,
        // and any other result does nothing.
        bundle.putInt("type", 1)
        var dia = DialogNoMoney.newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(
                    result: Int,
                    any: Any?
                ) {
                    if (result == 1)
                        startActivity<MyMoneyActivity>()
                }

            })
        dia?.show(childFragmentManager, "DialogNoMoney")
    }
}
