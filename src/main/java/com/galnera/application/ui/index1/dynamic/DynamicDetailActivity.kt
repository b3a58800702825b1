/*
 * Shows the detail screen for one post: the post id from the intent is loaded through
 * DynamicDetailViewModel, and each emitted bean is bound into the header, an image grid or video
 * cover, and the action buttons. Two LikeFragment tabs (likes and gifts) sit in a ViewPager2 and
 * reload together with the post. A gift sent from DialogGift returns a string whose first item is
 * an animation URL. URLs containing ".svga" are queued in SVGAUrlList and played in animationView.
 * Other URLs become GiftFileBean entries in playingAnimFiles, played by playerView once a local
 * file passes an MD5 check or GiftFilesDownloadViewModel has downloaded it. Each queue plays
 * head-first, its player's finish callback pulls the next item, and initView copies id into the
 * fragment bundles, so id must be set before processLogic runs.
 */
package com.galnera.application.ui.index1.dynamic

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.draggable.library.extension.ImageViewerHelper
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index1.dynamic.like.LikeFragment
import com.galnera.application.ui.index1.hot.hottopic.detail.TopicDetailActivity
import com.galnera.application.ui.index4.gift.DialogGift
import com.galnera.application.ui.index4.gift.GiftFileBean
import com.galnera.application.ui.index4.gift.GiftFilesDownloadViewModel
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.personalcenter.dialog.DialogMoreAction
import com.galnera.application.widget.player.PlayerActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.Constants
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.MyUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.PopTip
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import kotlinx.android.synthetic.main.activity_dynamic_detail.*
import org.jetbrains.anko.startActivity

class DynamicDetailActivity : BaseActivity(), IAnimListener {

    /**
     * Supplies the observed post data plus requestData, dianZan and giveHelloGift; its success
     * listener below reacts to result types 1 and 2.
     */
    private val viewModel by viewModels<DynamicDetailViewModel>()
    /**
     * Downloads animation files and reports to the listener in processLogic: 10010 after a
     * download, 10086 when the MD5 does not match.
     */
    private val vapFilesViewModel: GiftFilesDownloadViewModel by viewModels()
    /**
     * FIFO queue of non-SVGA gift animations; the head leaves when playback starts, when its file
     * name is empty, or when a 10086 mismatch is reported.
     */
    private var playingAnimFiles = mutableListOf<GiftFileBean>()
    override fun getLayoutRes(): Int {
        return R.layout.activity_dynamic_detail
    }

    private var svgaParser: SVGAParser? = null
    /**
     * FIFO queue of SVGA URLs; the head leaves once decoded or when its URL or decode fails.
     */
    private val SVGAUrlList = mutableListOf<String>()
    /**
     * Post id from the intent extra "id", 0 when the extra is absent; reused by every reload and
     * copied into both tab fragments.
     */
    private var id = 0
    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "动态详情"
        iv_right.setImageResource(R.mipmap.dong_more)
        intent?.let {
            id = it.getIntExtra("id", 0)
        }
        // First load; the result reaches the views through the viewModel.data observer set up in
        // processLogic.
        viewModel.requestData(id)

        playerView.setScaleType(ScaleType.FIT_CENTER)
        // Registers this activity for VAP callbacks so onVideoComplete can start the next queued
        // file.
        playerView.setAnimListener(this)
        animationView.callback = object : SVGACallback {
            override fun onPause() {
            }

            // Chains to the next queued SVGA, so three gifts sent quickly play one after another
            // instead of interrupting each other.
            override fun onFinished() {
                startPlaySVGA()
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }

    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(p0: RefreshLayout) {
                // A pull-to-refresh resets paging to page 1, reloads the post and asks both tabs
                // for page 1 again.
                setPage(1)
                viewModel.requestData(id)
                // The cast holds because initView only ever adds LikeFragment instances to
                // mFragments.
                for (like in mFragments) {
                    (like as LikeFragment).requestList(getPage())
                }

                // Both indicators close after 1000 ms whether or not the requests have returned.
                srl?.finishRefresh(1000)
                srl?.finishLoadMore(1000)


            }

            // Load-more requests nothing here; it only closes the indicators.
            override fun onLoadMore(p0: RefreshLayout) {
                srl?.finishRefresh()
                srl?.finishLoadMore(1000)
            }

        })


    }

    override fun processLogic() {
        // On 10010 with a non-empty result the file is now on disk, so playVapAnim re-checks it;
        // on 10086 the head is dropped and the next entry is tried.
        vapFilesViewModel.setRequestSucceedListener { type, result ->
            if (type == 10010 && result.toString().isNotEmpty()) {
                playVapAnim()
            } else if (type == 10086) {
                PopTip.show("礼物动画异常，MD5值不匹配，请稍后重试")
                if (playingAnimFiles.size > 0) {
                    playingAnimFiles.removeAt(0)
                    playVapAnim()
                }
            }

        }

        // Every emission rebinds all views and reinstalls the click listeners, so each listener
        // acts on the latest bean.
        viewModel.data.observe(this, Observer { bean ->
            ImageLoader.loadHead(mContext, riv, bean?.avatar)
            tv_nickname.text = bean?.nickname
            tv_pub_time.text = bean?.createtime
            tv_content.text = bean?.content
            tv_distance.text = bean?.cityname
            // Missing counts show as 0, and the same fallbacks feed the tab titles below.
            tv_gift.text = (bean?.gift_count ?: 0).toString()
            tv_like.text = (bean?.goodnum ?: 0).toString()
            tv_age1.text = bean?.birthday.toString()
            tv_age2.text = bean?.birthday.toString()
            btn_topic.text = "#" + bean?.name
            tab_layout.getTitleView(0)?.text = "点赞 " + (bean?.goodnum ?: 0)
            tab_layout.getTitleView(1)?.text = "礼物 " + (bean?.gift_count ?: 0)
            iv_real_person.visibility = if (bean.is_show_real == 1) View.VISIBLE else View.GONE
            btn_hello.visibility = if (bean.is_chat == 1) View.GONE else View.VISIBLE
            btn_message.visibility = if (bean.is_chat == 1) View.VISIBLE else View.GONE
            // On the viewer's own post both the greeting and message buttons are hidden,
            // overriding is_chat.
            if (bean.user_id.toString() == MyApplication.getInstance().user_2.id) {
                btn_hello.visibility = View.GONE
                btn_message.visibility = View.GONE
            }

            // Only gender 1 shows ll_man; a null bean or any other value shows ll_women.
            val gender = bean != null && bean.gender == 1
            ll_man.visibility = if (gender) View.VISIBLE else View.GONE
            ll_women.visibility = if (gender) View.GONE else View.VISIBLE
            btn_topic.visibility = if (bean?.name.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (bean != null && bean.isgood == 1) {
                iv_like.setImageResource(R.mipmap.dong_pic9)
            } else {
                iv_like.setImageResource(R.mipmap.dong_pic8)
            }

            //images 字段
            var imgs = mutableListOf<String>()
            // The images field is split by MyUtils.stringToList; a null or empty field yields an
            // empty list, which hides both the grid and the video cover.
            imgs = if (bean?.images.isNullOrEmpty()) {
                mutableListOf()
            } else {
                MyUtils.stringToList(bean?.images)
            }
            if (!imgs.isNullOrEmpty()) {
                //动态图片或视频
                val adapter = DynamicChildImagesAdapter(arrayListOf())
                // A fresh adapter and 3-column grid are created on every emission, replacing the
                // previous ones.
                rv_pics.layoutManager = GridLayoutManager(mContext, 3)
                rv_pics.adapter = adapter
                adapter.setEmptyView(R.layout.layout_empty_loading)
                adapter.data.clear()
                adapter.setNewInstance(imgs)
                // Tapping opens the image viewer over the whole imgs list, starting at the tapped
                // position.
                adapter.setOnItemClickListener { a, view, position ->
                    val item = adapter.getItem(position)
                    ImageViewerHelper.showImages(mContext, imgs, position);

                }


                // Only the first entry decides the media type by substring match, so
                // "x/clip.mp4?t=1" counts as video; the cover then comes from images_thumb, or
                // from images when no thumb is set.
                imgs[0]?.let {
                    val isVideo = it.contains(".mp4") || it.contains(".mov") || it.contains(".flv") ||
                            it.contains(".mpg") || it.contains(".avi") || it.contains(".rmvb")
                    if (isVideo) {
                        rv_pics.visibility = View.GONE
                        cl_video.visibility = View.VISIBLE
                        ImageLoader.loadImage(
                            mContext,
                            iv_video,
                            if (bean?.images_thumb.isNullOrEmpty()) bean?.images else bean?.images_thumb
                        )
                    } else {
                        rv_pics.visibility = View.VISIBLE
                        cl_video.visibility = View.GONE
                    }
                }
            } else {
                rv_pics.visibility = View.GONE
                cl_video.visibility = View.GONE
            }


            //更多
            iv_right.setOnClickListener {
                // Type 3 plus the poster's user_id configure DialogMoreAction; its result callback
                // does nothing.
                val bundle = Bundle()
                bundle.putSerializable("type", 3)
                bundle.putSerializable("user_id", bean.user_id.toString())
                DialogMoreAction.newInstance(bundle)
                    .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                        override fun result(type: Int, result: Any?) {

                        }
                    })?.show(supportFragmentManager, "DialogMoreAction")
            }

            //头像
            riv.setOnClickListener {
                // The avatar opens the poster's personal center, passing their user id as
                // "chatId".
                startActivity<PersonalCenterActivity>("chatId" to bean?.user_id.toString())
            }
            //礼物
            ll_gift.setOnClickListener {
                // The gift dialog receives type 1, the receiver's user_id and this post's id as
                // dt_id.
                val bundle = Bundle()
                bundle.putSerializable("type", 1)
                bundle.putSerializable("user_id", bean?.user_id.toString())
                bundle.putSerializable("dt_id", bean?.id.toString())
                DialogGift.newInstance(bundle)
                    .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                        override fun result(type: Int, result: Any?) {
                            // Type 1 marks a sent gift: the list refreshes to update the counts
                            // and the returned animation is queued.
                            if (type == 1) {
                                srl.autoRefresh()
                                try {
                                    if (result.toString().isNotEmpty()) {
                                        // The result is split into a list read as [0] url, [1]
                                        // png, [2] div, [3] md5; absent positions become "", so a
                                        // two-item result gives url and png with an empty md5.
                                        val strings = MyUtils.stringToList(result.toString())
                                        val md5 = if (strings.size > 3) strings[3] else ""
                                        val div = if (strings.size > 2) strings[2] else ""
                                        val png = if (strings.size > 1) strings[1] else ""
                                        val url = if (strings.size > 0) strings[0] else ""
                                        // Only the URL and MD5 are used; showSVGA ignores an empty
                                        // URL.
                                        showSVGA((url ?: "").toString(), md5.toString())
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    })?.show(supportFragmentManager, "DialogGift")
            }

            //话题按钮
            btn_topic.setOnClickListener {
                // The topic screen gets 0 when the post has no topic_id.
                val id = bean?.topic_id ?: 0
                startActivity<TopicDetailActivity>("id" to id)
            }
            cl_video.setOnClickListener {
                // The player receives the raw images field as its URL, with the post text as its
                // content.
                val url = bean?.images ?: ""
                val content = bean?.content ?: ""
                PlayerActivity.start(mContext, url, content)
            }
            //点赞
            ll_like.setOnClickListener {
                viewModel.dianZan(bean.id)
            }
            //问候
            btn_hello.setOnClickListener {
                // An empty user id is sent when no bean is present.
                viewModel?.giveHelloGift(if (bean != null) bean.user_id.toString() else "")
            }
            //私信
            btn_message.setOnClickListener {
                TUIUtils.startChat(
                    bean?.user_id.toString(),
                    bean?.nickname,
                    V2TIMConversation.V2TIM_C2C
                );


            }
        })



        // Type 1 starts a pull refresh, which goes through onRefresh; type 2 reloads the post and
        // both tabs directly, without the refresh animation.
        viewModel.setRequestSucceedListener { type, result ->
            when (type) {
                1 -> {
                    srl.autoRefresh()
                }
                2 -> {
                    setPage(1)
                    viewModel.requestData(id)
                    for (like in mFragments) {
                        (like as LikeFragment).requestList(getPage())
                    }
                }
            }
        }

        // Any value on this bus event switches from the greeting button to the message button; the
        // value itself is only logged.
        LiveEventBus.get("refresh_user_is_chat", String::class.java).observe(this, Observer {
            LogUtils.eTag("orange","状态发生改变 IS_CHAT = $it")
            btn_hello.visibility = View.GONE
            btn_message.visibility = View.VISIBLE
        })

        // Builds the tabs last; the fragments take their id from the field filled in initAll.
        initView()

    }

    /**
     * Routes one gift animation: an empty URL is ignored, a URL containing ".svga" goes to the
     * SVGA queue, and anything else goes with its md5 to the VAP queue.
     */
    fun showSVGA(url: String, md5: String) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (url.contains(".svga")) {
            SVGAUrlList.add(url)
            startPlaySVGA()
        } else {
            val bean = GiftFileBean()
            bean.special = url
            bean.md5 = md5
            playingAnimFiles.add(bean)
            playVapAnim()
        }
    }


    private fun startPlaySVGA() {
        // While an SVGA is animating, new URLs are only queued. Failed decodes and finished
        // playback chain to the next item in the queue.
        if (animationView.isAnimating) return
        // A new SVGAParser is created for each decode.
        if (SVGAUrlList.size > 0) {
            svgaParser = SVGAParser(mContext)
            try {
                // The URL constructor throws MalformedURLException on a bad string; that case
                // drops the head and moves on, like a decode error.
                svgaParser?.decodeFromURL(URL(SVGAUrlList[0]), object : SVGAParser.ParseCompletion {
                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        val drawable = SVGADrawable(svgaVideoEntity)
                        animationView?.setImageDrawable(drawable)
                        animationView?.startAnimation()

                        // The head is removed once playback starts; the next URL waits for
                        // onFinished.
                        if (SVGAUrlList.size > 0) {
                            SVGAUrlList.removeAt(0)
                        }

                    }

                    // A decode failure drops the head and tries the next one; the recursion stops
                    // when the queue is empty.
                    override fun onError() {
                        if (SVGAUrlList.size > 0) {
                            SVGAUrlList.removeAt(0)
                        }
                        startPlaySVGA()
                    }
                }, object : SVGAParser.PlayCallback {
                    override fun onPlay(file: List<File>) {
                    }
                })
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                if (SVGAUrlList.size > 0) {
                    SVGAUrlList.removeAt(0)
                }
                startPlaySVGA()
            }

        }

    }


    /**
     * Filled once by initView; index 0 is the likes tab (type 1) and index 1 the gifts tab (type
     * 2), matching the title order.
     */
    private val mFragments = arrayListOf<Fragment>()
    private fun initView() {
        val list = listOf("点赞", "礼物")
        for (i in list.indices) {
            if (i == 0) {
                val bundle = Bundle()
                bundle.putInt("id", id)
                bundle.putInt("type", 1) //1点赞，2礼物
                val frg = LikeFragment.newInstance(bundle)
                mFragments.add(frg)
            }
            if (i == 1) {
                val bundle = Bundle()
                bundle.putInt("id", id)
                bundle.putInt("type", 2) //1点赞，2礼物
                val frg = LikeFragment.newInstance(bundle)
                mFragments.add(frg)
            }
        }
        // Binds the titles and fragments to the pager in the same order.
        tab_layout.setViewPager2(view_pager2, this, mFragments, list)

        // The page-selection, scroll and state callbacks only log.
        tab_layout.setViewPage2ScrollListener(
            { position: Int ->
                Log.w(TAG, "select -> $position")
            },
            { position: Int, positionOffset: Float, positionOffsetPixels: Int ->
                Log.w(
                    TAG,
                    "sroll : position-> $position  positionOffset -> $positionOffset  positionOffsetPixels->$positionOffsetPixels"
                )
            }) { state: Int ->
            Log.w(TAG, "state -> $state")
        }
        // A cache size equal to the fragment count keeps both tabs alive while switching.
        tab_layout.setViewPager2ItemCacheSize(mFragments.size)

    }

    private fun playVapAnim() {
        // playerView plays one file at a time; while it runs, new entries wait for
        // onVideoComplete.
        if (playerView.isRunning) return
        if (playingAnimFiles.size > 0) {
            val bean = playingAnimFiles[0]
            val url = bean.special
            val name = url.substring(url.lastIndexOf("/"))
            if (name.isNullOrEmpty()) {
                playingAnimFiles.removeAt(0)
                return
            }
            val mp4Path = Constants.FILE_PATH + "/${name.replace("/", "")}"
            // A cached file plays only if its MD5 equals bean.md5, compared in lower case; a
            // mismatch deletes it and downloads again against the expected md5.
            if (FileUtils.isFileExists(mp4Path)) {
                LogUtils.eTag("orange", "文件已存在 $mp4Path; md5=${
                    FileUtils.getFileMD5ToString(mp4Path).lowercase(Locale.getDefault())
                }")
                val file = File(mp4Path)
                if (StringUtils.equals(
                        FileUtils.getFileMD5ToString(file).lowercase(Locale.getDefault()),
                        bean.md5.lowercase(Locale.getDefault())
                    )
                ) {
                    // The head is removed only after playback starts, so a repeated call while
                    // waiting for a download keeps the same entry.
                    playerView.startPlay(file)
                    playingAnimFiles.removeAt(0)
                } else {
                    LogUtils.eTag("orange", "文件MD5不匹配 $mp4Path")
                    //文件MD5不匹配，删除原文件并重新下载
                    FileUtils.delete(mp4Path)
                    vapFilesViewModel.downloadVapFile(10010, mp4Path, url, bean.md5)
                }
            } else {
                LogUtils.eTag("orange", "文件不存在 $mp4Path")
                // A missing file is downloaded with an empty md5; when 10010 arrives, playVapAnim
                // runs again and compares the new file against bean.md5.
                vapFilesViewModel.downloadVapFile(10010, mp4Path, url, "")
            }
        }
    }

    /**
     * Returning true accepts the file's animation config as read.
     */
    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        return true
    }

    override fun onVideoStart() {
        Log.i(TAG, "onVideoStart")
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {

    }

    override fun onVideoComplete() {
        Log.i(TAG, "onVideoComplete")

        // Starts the next queued VAP file, if any, now that the player is free.
        playVapAnim()
    }

    override fun onVideoDestroy() {
        Log.i(TAG, "onVideoDestroy")
    }

    override fun onFailed(errorType: Int, errorMsg: String?) {
        // A failure is only logged and does not call playVapAnim, so the next entry starts on a
        // later playVapAnim call.
        Log.i(TAG, "onFailed errorType=$errorType" + "errorMsg=$errorMsg")
    }

    override fun onPause() {
        super.onPause()
        // Stops the current SVGA when the screen pauses; the URL queue is left as it is.
        animationView?.stopAnimation()
    }

}
