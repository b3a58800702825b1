/*
 * Builds a home screen that pages between three child lists under a tab bar, shows two scrolling
 * marquee banners, and opens match, recharge, task and profile screens from buttons. initAll
 * creates the marquee adapters and the child fragments, and setListener attaches click handlers to
 * them through null-safe calls, so it has to run after initAll or those handlers are silently
 * skipped. processLogic observes the view model's gift and user data and feeds the adapters. It
 * replaces the default tab titles when the view model reports result code 198. The marquees flip
 * only between onStart and onStop.
 */
package com.galnera.application.ui.index0

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.crimson.library.tab.AdvancedTabLayout
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index0.dialog.agefilter.DialogAgeFilter
import com.galnera.application.ui.index0.dialog.invite.DialogHomeInvite
import com.galnera.application.ui.index0.match.MatchActivity
import com.galnera.application.ui.index0.match.MatchApi
import com.galnera.application.ui.index0.nearby.NearbyFragment
import com.galnera.application.ui.index0.nearby.NewerFragment
import com.galnera.application.ui.index0.recommend.RecommendFragment
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.task.TaskActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.base.BaseFragment
import com.stx.xmarqueeview.XMarqueeView
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogStartCall
import org.jetbrains.anko.support.v4.startActivity

class Index0Fragment : BaseFragment() {
    /**
     * Each child fragment is kept so the filter button can read its current age_id and refresh it.
     * The three fields are filled by initView.
     */
    var fragment0: RecommendFragment? = null
    var fragment1: NearbyFragment? = null
    var fragment2: NewerFragment? = null
    private var type = 1
    private var marqueeViewAdapter: MarqueeViewAdapter? = null
    private var giftViewAdapter: GiftMarqueeViewAdapter? = null


    private val viewModel: Index0ViewModel by viewModels()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_index0
    }

    override fun initAll() {
        // Bundle.getInt returns 0 for a missing key rather than null, so the fallback of 1 only
        // applies when arguments itself is null.
        type = arguments?.getInt("type") ?: 1

        // The top bar's top padding is the status bar height plus 4 px, which places its content
        // below the status bar.
        findViewById<LinearLayout>(R.id.ll_topbar).setPadding(0,BarUtils.getStatusBarHeight() + 4,0,0)

        // The titles from this request come back through the succeed listener as code 198, which
        // is handled in processLogic.
        viewModel.requestTypeNameList()

        initView()
        // Both adapters start empty and only receive items when the observers in processLogic
        // fire.
        marqueeViewAdapter = MarqueeViewAdapter(arrayListOf(), getMContext())
        findViewById<XMarqueeView>(R.id.xMarqueeView).setAdapter(marqueeViewAdapter)
        giftViewAdapter = GiftMarqueeViewAdapter(arrayListOf(), getMContext())
        findViewById<XMarqueeView>(R.id.xMarqueeViewGift).setAdapter(giftViewAdapter)
    }

    override fun setListener() {
        findViewById<SleLinearLayout>(R.id.ll_filter).setOnClickListener {
            // The current page index decides which child fragment the filter applies to. Index 0,
            // 1 and 2 match the add order in initView. An empty age_id is passed when that
            // fragment is null.
            when (findViewById<ViewPager2>(R.id.view_pager2).currentItem) {
                0 -> {
                    DialogAgeFilter(mContext = getMContext(), lifecycleOwner = this, age_id = fragment0?.age_id ?: "") { it ->
                        fragment0?.refresh(it)
                    }.show()
                }
                1 -> {
                    DialogAgeFilter(mContext = getMContext(), lifecycleOwner = this, age_id = fragment1?.age_id ?: "") { it ->
                        fragment1?.refresh(it)
                    }.show()
                }
                2 -> {
                    DialogAgeFilter(mContext = getMContext(), lifecycleOwner = this, age_id = fragment2?.age_id ?: "") { it ->
                        fragment2?.refresh(it)
                    }.show()
                }
            }
        }

        //语音匹配
        findViewById<ConstraintLayout>(R.id.iv_match_voice).setOnClickListener {
            MyApplication.getInstance().user_2
            // MatchActivity reads its mode from the "type" extra, which is 1 here and 2 for the
            // video button below.
            startActivity<MatchActivity>("type" to 1)
        }


        //视频匹配
        findViewById<ConstraintLayout>(R.id.iv_match_video).setOnClickListener {
            startActivity<MatchActivity>("type" to 2)
        }

        //充值中心
        findViewById<ConstraintLayout>(R.id.iv_match_charge).setOnClickListener {
            startActivity<MyMoneyActivity>()
        }
        //任务中心
        findViewById<ConstraintLayout>(R.id.iv_task_center).setOnClickListener {
            startActivity<TaskActivity>()
        }

        //跑马灯列表点击
        marqueeViewAdapter?.setOnClickListener { position, bean ->
            startActivity<PersonalCenterActivity>("chatId" to bean?.id.toString())
        }
        //礼物列表点击
        giftViewAdapter?.setOnClickListener { position, bean ->
            Log.i("点击了：",""+position+">>"+bean)
        }

    }

    override fun onStart() {
        super.onStart()
        // Flipping starts on every onStart and stops on the matching onStop, so the banners don't
        // animate while the fragment isn't started.
        findViewById<XMarqueeView>(R.id.xMarqueeViewGift)?.startFlipping()
        findViewById<XMarqueeView>(R.id.xMarqueeView)?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        findViewById<XMarqueeView>(R.id.xMarqueeViewGift)?.stopFlipping()
        findViewById<XMarqueeView>(R.id.xMarqueeView)?.stopFlipping()
    }

    override fun processLogic() {
        viewModel.items_2.observe(this, {
            // 条数较少时重复填充
            if (it.size in 1..3) {
                it.addAll(it)
                it.addAll(it)
            }
            // An empty list hides the whole gift banner, but the adapter still receives the empty
            // list below.
            if (it.size > 0){
                findViewById<SleLinearLayout>(R.id.ll_text_banner).visibility = View.VISIBLE
            }else {
                findViewById<SleLinearLayout>(R.id.ll_text_banner).visibility = View.GONE
            }
            giftViewAdapter?.setData(it)
        })

        viewModel.requestData(3)
        viewModel.data.observe(this, {
            // A null response or null list becomes an empty list, which fails the size check, so
            // the adapter keeps its previous items.
            var list = it?.list ?: arrayListOf()
            if (list.size > 0) {
                // Short lists are doubled once, so 15 rows become 30. A list of 20 or more is left
                // as it is.
                if (list.size < 20) {
                    list.addAll(list)
                }
                if (list.size > 100) {
                    // subList returns a view of the first 100 rows, so a list of 150 shows rows 0
                    // to 99.
                    list = list.subList(0, 100)
                }
                marqueeViewAdapter?.setData(list)
            }
        })

        viewModel.setRequestSucceedListener { type, result ->
            when (type) {
                // 198：分类标题列表
                198 -> {
                    // The result is cast to a list of strings, and each string becomes the title
                    // of the tab at the same index. If the cast fails, the exception is printed
                    // and the default titles stay.
                    try {
                        (result as MutableList<*>?)?.forEachIndexed { index, t ->
                            findViewById<AdvancedTabLayout>(R.id.tab_layout).getTitleView(index)?.text = t as String?
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This request is sent again every time the fragment resumes, not only on first display.
        viewModel.requestList(1)
    }

    private fun initView() {
        val mFragments = arrayListOf<Fragment>()
        // These are the default titles until code 198 replaces them.
        val mTitles = listOf("推荐", "附近", "新人")

        // The "type" value in each bundle equals that fragment's page index.
        fragment0 = RecommendFragment.newInstance(bundleOf("type" to 0))
        fragment1 = NearbyFragment.newInstance(bundleOf("type" to 1))
        fragment2 = NewerFragment.newInstance(bundleOf("type" to 2))
        mFragments.add(fragment0!!)
        mFragments.add(fragment1!!)
        mFragments.add(fragment2!!)

        findViewById<AdvancedTabLayout>(R.id.tab_layout).setViewPager2(findViewById<ViewPager2>(R.id.view_pager2), activity, mFragments, mTitles)
        findViewById<AdvancedTabLayout>(R.id.tab_layout).setViewPage2ScrollListener(
                selectListener = { position ->
                    Log.w(TAG, "select -> $position")
                },
                scrollListener = { position, positionOffset, positionOffsetPixels ->
                    Log.w(TAG, "sroll : position-> $position  positionOffset -> $positionOffset  positionOffsetPixels->$positionOffsetPixels")
                },
                pageStateListener = { state ->
                    Log.w(TAG, "state -> $state")
                }
        )
        // The page count, 3, is passed as the pager's item cache size.
        findViewById<AdvancedTabLayout>(R.id.tab_layout).setViewPager2ItemCacheSize(mFragments.size)
    }

    companion object {
        /**
         * A null bundle leaves arguments null, so initAll falls back to type 1.
         */
        fun newInstance(bundle: Bundle?): Index0Fragment {
            val fragment = Index0Fragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    private fun showInvitingDialog( info : MatchApi.Bean.ListBean?){
        DialogHomeInvite(mContext = getMContext(), lifecycleOwner = this,info) { type,userId ->
            if (userId.length > 0) {
                if (type){
                    val map = HashMap<String, Any>()
                    map["userIDs"] = arrayOf(userId)
                    map["type"] = "video"
                    TUICore.callService("TUICallingService", "call", map)
                }else {
                    val bundle = Bundle()
                    bundle.putSerializable("type", 2)
                    bundle.putSerializable("user_id", userId)
                    DialogStartCall.newInstance(bundle)
                        .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                            override fun result(type: Int, result: Any?) {
                                if (type == 1) {
                                    val map = HashMap<String, Any>()
                                    map["userIDs"] = arrayOf(userId)
                                    map["type"] = "video"
                                    TUICore.callService("TUICallingService", "call", map)
                                }else{
                                    showNoMoneyDialog()
                                }
                            }

                        })
                        ?.show(childFragmentManager,"DialogStartCall")
                }
            }
        }.show()
    }

    /**
     * The no-money dialog is shown with type 1. Only a result code of 1 opens the recharge screen,
     * and any other code is ignored.
     */
    fun showNoMoneyDialog(){
        val pairs = arrayOf<Pair<String, Any>>("type" to 1)
        DialogNoMoney.newInstance(bundleOf(*pairs))
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    when (type) {
                        1 -> {
                            startActivity<MyMoneyActivity>()
                        }
                    }
                }

            })?.show(childFragmentManager,"DialogNoMoney")
    }

}
