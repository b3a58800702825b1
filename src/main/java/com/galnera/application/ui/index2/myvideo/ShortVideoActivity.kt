/*
 * Shows a vertically paged feed of short videos in which each swipe selects one page, plays its
 * video and releases the page scrolled away. The adapter is first filled from a JSON list cached
 * in MMKV and scrolled to the index passed in the intent. The paged list request then refills it,
 * and reaching the bottom page asks for the next page. Buttons on each page open the uploader's
 * profile, a chat, a report screen or a start-call dialog, which either places a TUICore audio or
 * video call or offers a top-up. Follow results come back through the view model's listener and
 * update is_follow on the matching items, while lifecycle callbacks pause, resume and release the
 * shared Jzvd player.
 */
package com.galnera.application.ui.index2.myvideo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index2.shortvideo.JzvdStdTikTok
import com.galnera.application.ui.index2.shortvideo.OnRecyViewListener
import com.galnera.application.ui.index2.shortvideo.RecyViewLayoutManager
import com.galnera.application.ui.index2.shortvideo.TiktokBean
import com.galnera.application.ui.index2.shortvideo.VideoAdapter
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.report.ReportActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogStartCall
import kotlinx.android.synthetic.main.activity_short_video.*
import okhttp3.Call
import org.jetbrains.anko.startActivity

class ShortVideoActivity : BaseActivity() {

    val viewModel: MyVideoViewModel by viewModels()
    /**
     * Position of the page last handled by onPageSelected; it starts at -1 so the first selection
     * is never treated as a repeat.
     */
    private var mCurrentPosition = -1
    lateinit var adapter: VideoAdapter
    /**
     * Item to scroll to once the cached list is loaded, read from the intent's "index" extra with
     * 0 as default.
     */
    private var index = 0
    override fun getLayoutRes(): Int = R.layout.activity_short_video

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        // The status bar is transparent, so the top bar is padded down by the status bar height
        // plus 4 px to stay below it.
        findViewById<LinearLayout>(R.id.ll_topbar).setPadding(0, BarUtils.getStatusBarHeight() + 4, 0, 0)

        index = intent?.getIntExtra("index", 0) ?: 0
        page = intent?.getIntExtra("page", 1) ?: 1
        val videoLinearLayoutManager = RecyViewLayoutManager(this, OrientationHelper.VERTICAL)
        recy.layoutManager = videoLinearLayoutManager
        adapter = VideoAdapter(this, this)
        recy.adapter = adapter
        // The cached list is only a first fill; a parse exception is printed and the adapter stays
        // empty until the request returns.
        try {
            var list: MutableList<TiktokBean>? = null
            val jsonString = MMKV.defaultMMKV().decodeString("user_short_video", "")
            if (jsonString != null) {
                list = JSON.parseArray(jsonString, TiktokBean::class.java)
            }
            // Only a non-empty cached list replaces the adapter data and is scrolled to; a null or
            // empty list leaves the adapter as it is.
            if ((list?.size ?: 0) > 0) {
                adapter.setNewInstance(list)
                recy.scrollToPosition(index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        videoLinearLayoutManager.setOnViewPagerListener(object : OnRecyViewListener {
            override fun onInitComplete() {
                autoPlayVideo()
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                // Only the page recorded as current stops the player; releasing any other page
                // leaves playback alone.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos()
                }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                val adapterData = adapter?.data
                val bean = adapterData?.get(position)
                // 竖屏视频铺满裁剪，横屏视频自适应
                if ((bean?.video_width ?: 0) <= (bean?.video_height ?: 0)) {
                    Jzvd.setVideoImageDisplayType(2)
                } else {
                    Jzvd.setVideoImageDisplayType(0)
                }
                // Selecting the current page again neither loads more data nor restarts playback.
                if (mCurrentPosition == position) return
                // loadData only queues the next page, which is appended when it arrives; the
                // current page still starts playing below.
                if (isBottom) {
                    //滑动到最下边了 请求下一页数据
                    loadData()
                }
                autoPlayVideo()
                // Stored after playback starts so that onPageRelease can later match this page and
                // stop it.
                mCurrentPosition = position
            }
        })
        recy.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // Only the detached view whose data source holds the playing URL stops the player, and
            // never while that player is fullscreen, so other pages scrolling off screen do not
            // interrupt playback.
            override fun onChildViewDetachedFromWindow(view: View) {
                val jzvd = view.findViewById<JzvdStdTikTok>(R.id.jz_video) as Jzvd
                if (Jzvd.CURRENT_JZVD != null &&
                    jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())
                ) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
            }
        })
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        // These ids must be registered for the item child click listener below to receive taps on
        // them.
        adapter?.addChildClickViewIds(
            R.id.iv_more,
            R.id.riv,
            R.id.ll_chat,
            R.id.ll_video,
            R.id.ll_voice,
            R.id.ll_gift,
            R.id.ll_follow
        )
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {
                R.id.riv -> {
                    //跳转他人主页
                    startActivity<PersonalCenterActivity>(
                        "chatId" to item?.user_id.toString()
                    )
                }
                R.id.ll_follow -> {
                    //关注/取消关注
                    if (item != null && item.is_follow == 1) {
                        val dialogCommonBean = DialogCommonBean()
                        dialogCommonBean.btnTextL = "取消"
                        dialogCommonBean.btnTextR = "确定"
                        DialogCommon(mContext, "确定要取消喜欢吗？", "", dialogCommonBean) { pos ->
                            if (pos == 1) {
                                viewModel.follow(0, item.user_id.toString(), "", "")
                            }
                        }.show()
                    } else {
                        viewModel.follow(1, item?.user_id.toString(), "", "")
                    }
                }
                R.id.ll_voice -> {
                    //语音通话:1;视频通话:2
                    val bundle = Bundle()
                    // Type 1 marks a voice call for DialogStartCall; its result type 1 places a
                    // TUICore audio call to this single user, and any other result shows the
                    // top-up dialog.
                    bundle.putSerializable("type", 1)
                    bundle.putSerializable("user_id", item?.user_id.toString())
                    val dialog = DialogStartCall.newInstance(bundle)
                        .setRequestResultListener(object :
                            BaseDialogFragment.OnRequestSucceedListener {
                            override fun result(type: Int, result: Any?) {
                                if (type == 1) {
                                    val map: MutableMap<String, Any?> = HashMap()
                                    map["userIDs"] = arrayOf<String>(item?.user_id.toString())
                                    map["type"] = "audio"
                                    TUICore.callService(
                                        "TUICallingService", "call", map
                                    )
                                } else {
                                    showNoMoneyDialog()
                                }
                            }
                        })
                    dialog?.show(supportFragmentManager, "DialogStartCall")
                }
                R.id.ll_video -> {
                    //语音通话:1;视频通话:2
                    val bundle = Bundle()
                    // Same flow as the voice branch, but with type 2 and a "video" call.
                    bundle.putSerializable("type", 2)
                    bundle.putSerializable("user_id", item?.user_id.toString())
                    val dialog = DialogStartCall.newInstance(bundle)
                        .setRequestResultListener(object :
                            BaseDialogFragment.OnRequestSucceedListener {
                            override fun result(type: Int, result: Any?) {
                                if (type == 1) {
                                    val map: MutableMap<String, Any?> = HashMap()
                                    map["userIDs"] = arrayOf<String>(item?.user_id.toString())
                                    map["type"] = "video"
                                    TUICore.callService(
                                        "TUICallingService", "call", map
                                    )
                                } else {
                                    showNoMoneyDialog()
                                }
                            }
                        })
                    dialog?.show(supportFragmentManager, "DialogStartCall")
                }
                // The gift button opens the same chat as ll_chat.
                R.id.ll_gift -> {
                    //礼物
                    TUIUtils.startChat(item?.user_id.toString(), item?.nickname, 1)
                }
                R.id.ll_chat -> {
                    //聊天
                    TUIUtils.startChat(item?.user_id.toString(), item?.nickname, 1)
                }
                R.id.iv_more -> {
                    //举报
                    startActivity<ReportActivity>("id" to item?.user_id)
                }
            }
        }

    }

    override fun processLogic() {
        // Resets page to 1 and reloads, so the first server page replaces the cached list whatever
        // "page" extra initAll read.
        refreshData()
        // The result is the user id as a String, and every item whose user_id equals it is updated
        // and redrawn, so several videos by one user change together. Type 0 clears is_follow and
        // type 1 sets it.
        viewModel.setRequestSucceedListener { type: Int, result: Any? ->
            if (type == 0) {
                //取消关注
                val list = adapter.data
                list.forEachIndexed { index, tiktokBean ->
                    val userId = tiktokBean.user_id
                    val any = result as String
                    if (userId == any) {
                        tiktokBean.is_follow = 0
                        adapter.notifyItemChanged(index)
                    }
                }
            } else if (type == 1) {
                //关注成功
                val list = adapter.data
                list.forEachIndexed { index, tiktokBean ->
                    val userId = tiktokBean.user_id
                    val any = result as String
                    if (userId == any) {
                        tiktokBean.is_follow = 1
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    private fun autoPlayVideo() {
        // Takes the first attached child as the page to play and does nothing before any child is
        // laid out.
        if (recy != null && recy.getChildAt(0) != null) {
            val jzvd: JzvdStdTikTok = recy.getChildAt(0).findViewById(R.id.jz_video)
            jzvd.startVideoAfterPreloading()
        }
    }


    fun resumeVideo() {
        Jzvd.goOnPlayOnResume()
    }

    fun pauseVideo() {
        Jzvd.goOnPlayOnPause()
    }


    override fun onPause() {
        super.onPause()
        // Pauses and later resumes the shared player together with the activity, so the video
        // stops while the screen is hidden.
        pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        resumeVideo()
    }

    fun refreshData() {
        page = 1
        requestList()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy so no video keeps playing after the
        // activity is gone.
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }

    fun loadData() {
        // Example: page 2 becomes 3; if page 3 comes back empty, onSucceed steps it back to 2, so
        // the next bottom reach asks for page 3 again.
        page += 1
        requestList()
    }

    private fun requestList() {
        // The request uses whatever page holds when it is sent, and its result is applied on the
        // UI thread.
        EasyHttp.post(this)
            .api(MyVideoListApi().setPage(page))
            .request(object :
                HttpCallback<HttpBaseData<MyVideoListBean>>(this@ShortVideoActivity) {
                override fun onSucceed(result: HttpBaseData<MyVideoListBean>?) {
                    val list = result?.data?.list
                    runOnUiThread {
                        if (page == 1) {
                            // An empty first page clears the adapter and shows the empty layout
                            // instead of keeping the cached items.
                            if (list == null || list.size == 0) {
                                val values = ArrayList<TiktokBean>()
                                adapter?.setNewInstance(values)
                                adapter.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list)
                            }
                        } else {
                            if (list == null || list.size == 0) {
                                page -= 1
                            } else {
                                // Later non-empty pages are appended after the existing items.
                                adapter?.addData(list)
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
                }

            })
    }

    internal fun showNoMoneyDialog() {
        //type：1钱不够去充值
        val dialog = DialogNoMoney.newInstance(bundleOf("type" to 1)).setRequestResultListener(object :
            BaseDialogFragment.OnRequestSucceedListener {
            // Result type 1 from DialogNoMoney opens MyMoneyActivity, and other results do nothing
            // here.
            override fun result(type: Int, result: Any?) {
                if (type == 1) {
                    startActivity<MyMoneyActivity>()
                }
            }
        })
        dialog?.show(this@ShortVideoActivity.supportFragmentManager, "DialogNoMoney")
    }


}
