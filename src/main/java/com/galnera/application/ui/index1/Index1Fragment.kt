/*
 * Tab screen that pads its top bar below the status bar and hosts HotFragment and LatestFragment
 * in a ViewPager2 driven by an AdvancedTabLayout. initAll reads the "type" argument and then
 * builds the pager in initView. Both steps call requireView, so they need the fragment's view to
 * exist. The pager's scroll, selection and state callbacks only log.
 */
package com.galnera.application.ui.index1

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.BarUtils
import com.crimson.library.tab.AdvancedTabLayout
import com.galnera.application.R
import com.galnera.application.ui.index1.hot.HotFragment
import com.galnera.application.ui.index1.latest.LatestFragment
import com.galnera.mylibrary.base.BaseFragment

class Index1Fragment : BaseFragment() {

    companion object {
        /**
         * The bundle becomes the fragment's arguments; initAll reads its "type" key.
         */
        fun newInstance(bundle: Bundle): Index1Fragment {
            val fragment: Index1Fragment = Index1Fragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Default 1, kept when the fragment has no arguments at all.
     */
    private var type = 1

    override fun setListener() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_index1
    }

    open override fun initAll() {
        // Status bar height plus 4 px of top padding keeps the bar's content clear of the status
        // bar.
        requireView().findViewById<LinearLayout>(R.id.ll_topbar).setPadding(
            0,
            BarUtils.getStatusBarHeight() + 4,
            0,
            0
        )
        // Bundle.getInt returns 0 for a missing key, so the 1 fallback applies only when arguments
        // is null; a bundle without "type" yields 0.
        type = arguments?.getInt("type") ?: 1
        initView()
    }

    private fun initView() {
        // Each child fragment gets its own bundle with type 1.
        val hotFragment = HotFragment.newInstance(Bundle().apply {
            this.putInt("type", 1)
        })
        val latestFragment = LatestFragment.newInstance(Bundle().apply {
            this.putInt("type", 1)
        })

        // Fragment order must match titles by index: position 0 is hotFragment with the first
        // title, and position 1 is latestFragment with the second.
        val fragments = arrayListOf<Fragment>(hotFragment, latestFragment)
        val titles = listOf("热门", "最新")

        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
            .setViewPager2(
                requireView().findViewById<ViewPager2>(R.id.view_pager2),
                activity,
                fragments,
                titles
            )

        //滚动选中回调
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout).setViewPage2ScrollListener(
            { select ->
                Log.w(TAG, "select -> ${select}")
            }, { position, positionOffset, positionOffsetPixels ->
                Log.w(TAG, "sroll : position-> ${position}  positionOffset -> ${positionOffset}  positionOffsetPixels->${positionOffsetPixels}")
            }, { state ->
                Log.w(TAG, "state -> ${state}")
            })
        // The cache size equals fragments.size, which is 2 here, so it covers every page.
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
            .setViewPager2ItemCacheSize(fragments.size)
    }

    override fun processLogic() {
    }
}
